/*
 * Parses HML templates into an IntelliJ PSI tree: an optional DOCTYPE header followed by nested
 * elements whose attributes, quoted strings and text can embed JavaScript-style expressions
 * between OPENING_EXPR and CLOSING_EXPR tokens. Control enters at parse, passes through parseLight
 * to templateFile, and from there each rule method works on the one shared PsiBuilder. A rule
 * opens markers, tries its alternatives in a fixed order, and either closes the marker as a node
 * or rolls it back on failure. The int l passed down every call is the nesting depth checked by
 * recursion_guard_, and in expression the int g is the lowest operator level the caller still
 * accepts. Pinned rules and the recover* predicates keep partial nodes and skip stray tokens, so a
 * broken template still yields a tree.
 */
package com.huawei.ace.language.parser;

import static com.huawei.ace.language.psi.HmlTypes.*;

import com.huawei.ace.language.psi.impl.HmlParserUtil;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class HmlParser implements PsiParser, LightPsiParser {

    // Runs parseLight against the builder and returns the finished tree; the root node's type is
    // the t the caller passed in, not one chosen here.
    public ASTNode parse(IElementType t, PsiBuilder b) {
        parseLight(t, b);
        return b.getTreeBuilt();
    }

    public void parseLight(IElementType t, PsiBuilder b) {
        boolean r;
        // The builder is wrapped before any marker is opened, with EXTENDS_SETS_ registered on it,
        // and every rule below works on this wrapped builder rather than the one passed in.
        b = HmlParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
        // Root section at depth 0; its marker becomes the node of type t when the section is
        // closed below.
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, 0, 1, null);
        r = parse_root_(t, b);
        // Closing with pinned set to true keeps the root node even if templateFile fails, and
        // TRUE_CONDITION lets the section take in whatever tokens templateFile left unparsed, so
        // trailing input still lands inside the tree.
        HmlParserUtil.exit_section_(b, 0, m, t, r, true, HmlParserUtil.TRUE_CONDITION);
    }

    // Instance hook that starts the static rule chain at depth 0; a subclass can override it to
    // parse a different root.
    protected boolean parse_root_(IElementType t, PsiBuilder b) {
        return parse_root_(t, b, 0);
    }

    static boolean parse_root_(IElementType t, PsiBuilder b, int l) {
        // Each call down the chain passes l + 1, so templateFile runs at depth 1 and every nested
        // rule one level deeper than its caller.
        return templateFile(b, l + 1);
    }

    // One set grouping every expression node type built in expression_0, the prefix rules and
    // primaryExpression, with EXPRESSION itself included. parseLight hands it to adapt_builder_,
    // and the left-wrapping sections in expression_0 and the collapsing section in
    // primaryExpression rely on such sets to treat these types as one family, so a new expression
    // node type needs an entry here to join that family.
    public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
            HmlParserUtil.create_token_set_(ADD_EXPRESSION, AND_EXPRESSION, ASSIGN_EXPRESSION, BIT_AND_ASSIGN_EXPRESSION,
                    BIT_AND_EXPRESSION, BIT_OR_ASSIGN_EXPRESSION, BIT_OR_EXPRESSION, BIT_XOR_ASSIGN_EXPRESSION,
                    BIT_XOR_EXPRESSION, BRACED_EXPRESSION, CALL_EXPRESSION, CONDITIONAL_EXPRESSION,
                    DELETE_EXPRESSION, DIVIDE_ASSIGN_EXPRESSION, DIVIDE_EXPRESSION, EQUAL_EXPRESSION,
                    EXPONENTIATION_ASSIGN_EXPRESSION, EXPONENTIATION_EXPRESSION, EXPRESSION, GREATER_OR_EQUAL_EXPRESSION,
                    GREATER_THAN_EXPRESSION, INSTANCEOF_EXPRESSION, IN_EXPRESSION, LEFT_SHIFT_ASSIGN_EXPRESSION,
                    LEFT_SHIFT_EXPRESSION, LESS_OR_EQUAL_EXPRESSION, LESS_THAN_EXPRESSION, MEMBER_EXPRESSION,
                    MINUS_ASSIGN_EXPRESSION, MODULO_ASSIGN_EXPRESSION, MODULO_EXPRESSION, MULTIPLY_ASSIGN_EXPRESSION,
                    MULTIPLY_EXPRESSION, NEW_EXPRESSION, NOT_EQUAL_EXPRESSION, OR_EXPRESSION,
                    PARENTHESIZED_EXPRESSION, PLUS_ASSIGN_EXPRESSION, POST_DECREMENT_EXPRESSION, POST_INCREMENT_EXPRESSION,
                    PRE_DECREMENT_EXPRESSION, PRE_INCREMENT_EXPRESSION, PRIMARY_EXPRESSION, SIGNED_RIGHT_SHIFT_ASSIGN_EXPRESSION,
                    SIGNED_RIGHT_SHIFT_EXPRESSION, SPREAD_EXPRESSION, STRICT_EQUAL_EXPRESSION, STRICT_NOT_EQUAL_EXPRESSION,
                    SUBTRACT_EXPRESSION, TYPEOF_EXPRESSION, UNARY_BIT_NEGATE_EXPRESSION, UNARY_MINUS_EXPRESSION,
                    UNARY_NEGATE_EXPRESSION, UNARY_PLUS_EXPRESSION, UNSIGNED_RIGHT_SHIFT_ASSIGN_EXPRESSION,
                    UNSIGNED_RIGHT_SHIFT_EXPRESSION, VOID_EXPRESSION),

    };

    //********************************************************
    //		argumentItem  -> expression | spreadExpression
    //********************************************************
    static boolean argumentItem(PsiBuilder b, int l) {
        // recursion_guard_ makes the rule fail once depth l passes its limit, so deeply nested
        // input ends in a failed match instead of a stack overflow.
        if (!HmlParserUtil.recursion_guard_(b, l, "argumentItem")) return false;
        boolean r;
        // expression is tried first since none of its prefix alternatives begins with DOT_DOT_DOT;
        // only when it fails is a spread tried. Passing g as -1 admits every operator, assignments
        // included.
        r = expression(b, l + 1, -1);
        if (!r) r = spreadExpression(b, l + 1);
        return r;
    }


    //********************************************************
    //		argumentList  -> argumentItem (COMMA argumentItem)* COMMA?
    //********************************************************
    public static boolean argumentList(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "argumentList")) return false;
        boolean r;
        // The ARGUMENT_LIST node and the "<argument list>" name used in error messages apply only
        // when r is true; the section is not pinned, so a failure rolls every consumed token back.
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, ARGUMENT_LIST, "<argument list>");
        r = argumentItem(b, l + 1);
        // Trailing commas are allowed: for items a, b and a final comma, the first item is a, the
        // loop takes ", b", its next pass consumes the last comma but finds no item and rewinds,
        // and argumentList_2 then takes that comma.
        r = r && argumentList_1(b, l + 1);
        r = r && argumentList_2(b, l + 1);
        HmlParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // (COMMA argumentItem)*
    private static boolean argumentList_1(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "argumentList_1")) return false;
        while (true) {
            int c = HmlParserUtil.current_position_(b);
            if (!argumentList_1_0(b, l + 1)) break;
            // Stops the loop when a pass succeeded without advancing the position, which would
            // otherwise repeat forever.
            if (!HmlParserUtil.empty_element_parsed_guard_(b, "argumentList_1", c)) break;
        }
        return true;
    }

    // COMMA argumentItem
    private static boolean argumentList_1_0(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "argumentList_1_0")) return false;
        boolean r;
        // Unpinned section: if COMMA matches but no argumentItem follows, closing with r false
        // rewinds the comma so argumentList_2 can still take it as a trailing comma.
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b);
        r = HmlParserUtil.consumeToken(b, COMMA);
        r = r && argumentItem(b, l + 1);
        HmlParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // COMMA?
    private static boolean argumentList_2(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "argumentList_2")) return false;
        // The result is ignored on purpose, since the comma is optional and the rule succeeds
        // either way.
        HmlParserUtil.consumeToken(b, COMMA);
        return true;
    }


    //********************************************************
    //		arguments  -> OPEN_PARENTHESIS argumentList? CLOSE_PARENTHESIS
    //********************************************************
    static boolean arguments(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "arguments")) return false;
        // Cheap check of the next token before any marker is opened; when it is not
        // OPEN_PARENTHESIS the rule fails with nothing to undo.
        if (!HmlParserUtil.nextTokenIs(b, OPEN_PARENTHESIS)) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b);
        r = HmlParserUtil.consumeToken(b, OPEN_PARENTHESIS);
        // arguments_1 always returns true because the list is optional, so empty parentheses form
        // a valid argument section with no ARGUMENT_LIST inside.
        r = r && arguments_1(b, l + 1);
        r = r && HmlParserUtil.consumeToken(b, CLOSE_PARENTHESIS);
        HmlParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // argumentList?
    private static boolean arguments_1(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "arguments_1")) return false;
        argumentList(b, l + 1);
        return true;
    }


    //********************************************************
    //		arrayItem -> expression | spreadExpression
    //********************************************************
    static boolean arrayItem(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "arrayItem")) return false;
        boolean r;
        // Same order as argumentItem: a normal expression first, a spread only when that fails.
        r = expression(b, l + 1, -1);
        if (!r) r = spreadExpression(b, l + 1);
        return r;
    }


    //********************************************************
    //		arrayLiteral -> OPENING_BRACKET elementList CLOSING_BRACKET
    //********************************************************
    public static boolean arrayLiteral(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "arrayLiteral")) return false;
        if (!HmlParserUtil.nextTokenIs(b, OPENING_BRACKET)) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b);
        r = HmlParserUtil.consumeToken(b, OPENING_BRACKET);
        // elementList always succeeds, since each of its four parts is optional, so empty brackets
        // still produce an ARRAY_LITERAL holding an empty ELEMENT_LIST.
        r = r && elementList(b, l + 1);
        r = r && HmlParserUtil.consumeToken(b, CLOSING_BRACKET);
        // Not pinned: a missing CLOSING_BRACKET makes r false and rewinds the whole literal,
        // letting primaryExpression try its remaining alternatives.
        HmlParserUtil.exit_section_(b, m, ARRAY_LITERAL, r);
        return r;
    }


    //********************************************************
    //		assignment -> IDENTIFIER (EQ attrString) ?
    //********************************************************
    public static boolean assignment(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "assignment")) return false;
        if (!HmlParserUtil.nextTokenIs(b, IDENTIFIER)) return false;
        boolean r, p;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, ASSIGNMENT, null);
        r = HmlParserUtil.consumeToken(b, IDENTIFIER);
        // Pin at the first item: once IDENTIFIER is consumed, the ASSIGNMENT node is kept whatever
        // follows, and the rule reports success through p.
        p = r; // pin = 1
        // assignment_1 always returns true, so a bare attribute name with no EQ still forms a
        // complete ASSIGNMENT holding just the IDENTIFIER.
        r = r && assignment_1(b, l + 1);
        HmlParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (EQ attrString) ?
    private static boolean assignment_1(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "assignment_1")) return false;
        // If EQ is present but no quoted string follows, assignment_1_0 rewinds past the EQ and
        // the assignment ends after the name, leaving EQ to be met by the enclosing tag's parsing
        // and recovery.
        assignment_1_0(b, l + 1);
        return true;
    }

    // EQ attrString
    private static boolean assignment_1_0(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "assignment_1_0")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b);
        r = HmlParserUtil.consumeToken(b, EQ);
        r = r && attrString(b, l + 1);
        HmlParserUtil.exit_section_(b, m, null, r);
        return r;
    }


    //********************************************************
    //		attrString -> doubleString | singleString
    //********************************************************
    static boolean attrString(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "attrString")) return false;
        // Fails fast unless the next token is DQUOTE or SQUOTE; the empty frame name adds no label
        // of its own to error messages.
        if (!HmlParserUtil.nextTokenIs(b, "", DQUOTE, SQUOTE)) return false;
        boolean r;
        // doubleString is pinned on its opening DQUOTE, so once that token is consumed it returns
        // true even with a missing closing quote, and singleString is tried only when the next
        // token was not DQUOTE.
        r = doubleString(b, l + 1);
        if (!r) r = singleString(b, l + 1);
        return r;
    }


    //********************************************************
    //		attribute -> event | assignment
    //********************************************************
    public static boolean attribute(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "attribute")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, ATTRIBUTE, "<attribute>");
        // The two alternatives begin with different tokens, EVENT_REGISTER for event and
        // IDENTIFIER for assignment, so at most one can match at a given position.
        r = event(b, l + 1);
        if (!r) r = assignment(b, l + 1);
        // Unpinned, so a failed attribute rewinds, and recoverAttr_parser_ skips stray tokens
        // until GT, SLASH_GT, IDENTIFIER or EVENT_REGISTER, the tokens that end a tag or start the
        // next attribute.
        HmlParserUtil.exit_section_(b, l, m, r, false, recoverAttr_parser_);
        return r;
    }


    //********************************************************
    //		booleanLiteral -> TRUE | FALSE
    //********************************************************
    public static boolean booleanLiteral(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "booleanLiteral")) return false;
        // Checks for either token before opening a marker; "<boolean literal>" is the label shown
        // in expected-token error messages.
        if (!HmlParserUtil.nextTokenIs(b, "<boolean literal>", FALSE, TRUE)) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, BOOLEAN_LITERAL, "<boolean literal>");
        r = HmlParserUtil.consumeToken(b, TRUE);
        if (!r) r = HmlParserUtil.consumeToken(b, FALSE);
        HmlParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }


    //********************************************************
    //		bracedExpression -> OPENING_EXPR expression CLOSING_EXPR
    //********************************************************
    public static boolean bracedExpression(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "bracedExpression")) return false;
        if (!HmlParserUtil.nextTokenIs(b, OPENING_EXPR)) return false;
        boolean r, p;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, BRACED_EXPRESSION, null);
        // Any failure before this token rewinds nothing, since the nextTokenIs check above already
        // guaranteed OPENING_EXPR.
        r = HmlParserUtil.consumeToken(b, OPENING_EXPR);
        // Pinned on OPENING_EXPR: from here on the BRACED_EXPRESSION node is kept even when the
        // inside is broken.
        p = r; // pin = 1
        // report_error_ records an error when the expression fails but lets parsing continue to
        // the closing token.
        r = r && HmlParserUtil.report_error_(b, expression(b, l + 1, -1));
        // p is tested before CLOSING_EXPR and r after, so the closer is consumed even when the
        // expression failed. For OPENING_EXPR directly followed by CLOSING_EXPR, r is false after
        // the expression, CLOSING_EXPR is still consumed, and the node is kept because p is true.
        r = p && HmlParserUtil.consumeToken(b, CLOSING_EXPR) && r;
        HmlParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }


    //********************************************************
    //		comment -> <empty>
    //********************************************************
    public static boolean comment(PsiBuilder b, int l) {
        // Always succeeds without consuming a token, so the COMMENT node it produces is empty and
        // sits at the current position.
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b);
        HmlParserUtil.exit_section_(b, m, COMMENT, true);
        r = true;
        return r;
    }


    //********************************************************
    //		doubleString -> DQUOTE (DSTRING_FRAGMENT | bracedExpression)* DQUOTE
    //********************************************************
    public static boolean doubleString(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "doubleString")) return false;
        if (!HmlParserUtil.nextTokenIs(b, DQUOTE)) return false;
        boolean r, p;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, DOUBLE_STRING, null);
        // Same pinned pattern as bracedExpression: after the opening DQUOTE, the DOUBLE_STRING
        // node is kept and the closing DQUOTE is still attempted even if the body reported an
        // error.
        r = HmlParserUtil.consumeToken(b, DQUOTE);
        p = r; // pin = 1
        r = r && HmlParserUtil.report_error_(b, doubleString_1(b, l + 1));
        // Empty quotes, DQUOTE followed directly by DQUOTE, run the body loop zero times and close
        // here with r true.
        r = p && HmlParserUtil.consumeToken(b, DQUOTE) && r;
        HmlParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (DSTRING_FRAGMENT | bracedExpression)*
    private static boolean doubleString_1(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "doubleString_1")) return false;
        while (true) {
            int c = HmlParserUtil.current_position_(b);
            // The body may mix plain fragments and embedded expressions in any order, so a run of
            // DSTRING_FRAGMENT, a braced expression and another DSTRING_FRAGMENT takes three
            // passes.
            if (!doubleString_1_0(b, l + 1)) break;
            if (!HmlParserUtil.empty_element_parsed_guard_(b, "doubleString_1", c)) break;
        }
        return true;
    }

    // DSTRING_FRAGMENT | bracedExpression
    private static boolean doubleString_1_0(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "doubleString_1_0")) return false;
        boolean r;
        // A fragment is checked before bracedExpression; the two start with different tokens, so
        // only one can match each pass.
        r = HmlParserUtil.consumeToken(b, DSTRING_FRAGMENT);
        if (!r) r = bracedExpression(b, l + 1);
        return r;
    }


    //********************************************************
    //		element -> startTag (text | bracedExpression | tag | element)* endTag
    //********************************************************
    public static boolean element(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "element")) return false;
        boolean r, p;
        // "<element>" labels this rule in error messages; the node becomes ELEMENT only when
        // closed with r or p true.
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, ELEMENT, "<element>");
        r = startTag(b, l + 1);
        // Pinned on startTag: once a start tag has been parsed, this element is committed and will
        // not rewind to let another alternative try the same tokens.
        p = r; // pin = 1
        // Children are parsed until no alternative matches; the loop itself never fails, so
        // report_error_ here records nothing.
        r = r && HmlParserUtil.report_error_(b, element_1(b, l + 1));
        // endTag is still attempted after a failed child list because p comes first, and r is
        // folded in last so an earlier failure is not lost.
        r = p && endTag(b, l + 1) && r;
        // recoverElement_parser_ skips tokens after this element until IDENTIFIER, EQ, LT,
        // LT_SLASH, OPENING_EXPR or TOKEN, which lets the next sibling or the parent's end tag be
        // parsed.
        HmlParserUtil.exit_section_(b, l, m, r, p, recoverElement_parser_);
        return r || p;
    }

    // (text | bracedExpression | tag | element)*
    private static boolean element_1(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "element_1")) return false;
        while (true) {
            int c = HmlParserUtil.current_position_(b);
            // No child alternative starts with LT_SLASH, so the loop stops at the end tag and
            // control returns to element for endTag.
            if (!element_1_0(b, l + 1)) break;
            if (!HmlParserUtil.empty_element_parsed_guard_(b, "element_1", c)) break;
        }
        return true;
    }

    // (text | bracedExpression | tag | element)
    private static boolean element_1_0(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "element_1_0")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b);
        // text and bracedExpression are tried before the LT-based alternatives, each needing a
        // different first token.
        r = text(b, l + 1);
        if (!r) r = bracedExpression(b, l + 1);
        // tag goes before element because both start with LT IDENTIFIER: tag is unpinned and
        // rewinds completely when SLASH_GT is missing, whereas element is pinned on its start tag.
        // For an opening tag ending in GT, tag parses the name and attributes, misses SLASH_GT and
        // rewinds, then element parses it again as a start tag.
        if (!r) r = tag(b, l + 1);
        if (!r) r = element(b, l + 1);
        HmlParserUtil.exit_section_(b, m, null, r);
        return r;
    }


    //********************************************************
    //		elementList -> elision? arrayItem? (elision arrayItem)* elision?
    //********************************************************
    public static boolean elementList(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "elementList")) return false;
        boolean r;
        // Every part is optional, so the section always succeeds and an ELEMENT_LIST node is
        // always created, even for an empty array.
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, ELEMENT_LIST, "<element list>");
        r = elementList_0(b, l + 1);
        // Trace for items 1, two commas, 2, then a trailing comma: elementList_0 finds no leading
        // comma, elementList_1 takes 1, the loop takes the double comma and 2, its next pass takes
        // the last comma but finds no item and rewinds, and elementList_3 takes that comma.
        r = r && elementList_1(b, l + 1);
        r = r && elementList_2(b, l + 1);
        r = r && elementList_3(b, l + 1);
        HmlParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // elision?
    private static boolean elementList_0(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "elementList_0")) return false;
        // A leading run of commas before the first item is allowed.
        elision(b, l + 1);
        return true;
    }

    // arrayItem?
    private static boolean elementList_1(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "elementList_1")) return false;
        arrayItem(b, l + 1);
        return true;
    }

    // (elision arrayItem)*
    private static boolean elementList_2(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "elementList_2")) return false;
        while (true) {
            int c = HmlParserUtil.current_position_(b);
            if (!elementList_2_0(b, l + 1)) break;
            if (!HmlParserUtil.empty_element_parsed_guard_(b, "elementList_2", c)) break;
        }
        return true;
    }

    // elision arrayItem
    private static boolean elementList_2_0(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "elementList_2_0")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b);
        // Without an item after the commas the section rewinds them, leaving the run for
        // elementList_3 as a trailing elision.
        r = elision(b, l + 1);
        r = r && arrayItem(b, l + 1);
        HmlParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // elision?
    private static boolean elementList_3(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "elementList_3")) return false;
        elision(b, l + 1);
        return true;
    }


    //********************************************************
    //		elision -> COMMA COMMA*
    //********************************************************
    public static boolean elision(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "elision")) return false;
        // Checked before opening the marker, so at least one COMMA is guaranteed when the body
        // below runs.
        if (!HmlParserUtil.nextTokenIs(b, COMMA)) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b);
        r = HmlParserUtil.consumeToken(b, COMMA);
        // Swallows every further COMMA in the run, so consecutive commas become one ELISION node
        // rather than several.
        while (r) {
            int c = HmlParserUtil.current_position_(b);
            if (!HmlParserUtil.consumeToken(b, COMMA)) break;
            if (!HmlParserUtil.empty_element_parsed_guard_(b, "elision", c)) break;
        }
        // An ELISION node is made only when r is true, which after the nextTokenIs check always
        // holds.
        HmlParserUtil.exit_section_(b, m, ELISION, r);
        return r;
    }


    //********************************************************
    //		endTag -> LT_SLASH IDENTIFIER GT
    //********************************************************
    public static boolean endTag(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "endTag")) return false;
        boolean r, p;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, END_TAG, "<end tag>");
        // With pin 1, the match counts as soon as LT_SLASH is consumed, so a missing IDENTIFIER or
        // GT is reported as an error instead of failing the rule and dropping the END_TAG node.
        r = HmlParserUtil.consumeTokens(b, 1, LT_SLASH, IDENTIFIER, GT);
        p = r; // pin = 1
        // recoverEndTag_parser_ skips tokens after the end tag until a braced expression, TOKEN,
        // LT_SLASH or LT, which is where the parent's next child or its own end tag can begin.
        HmlParserUtil.exit_section_(b, l, m, r, p, recoverEndTag_parser_);
        return r || p;
    }


    //********************************************************
    //		event -> EVENT_REGISTER EQ attrString
    //********************************************************
    public static boolean event(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "event")) return false;
        if (!HmlParserUtil.nextTokenIs(b, EVENT_REGISTER)) return false;
        boolean r, p;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, EVENT, null);
        // Pin 1 commits the event once EVENT_REGISTER is consumed; a missing EQ is reported but
        // the node is kept.
        r = HmlParserUtil.consumeTokens(b, 1, EVENT_REGISTER, EQ);
        p = r; // pin = 1
        // The value must be quoted; attrString accepts either a double- or a single-quoted string.
        r = r && attrString(b, l + 1);
        HmlParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }


    //********************************************************
    //		header -> DOCTYPE IDENTIFIER GT
    //********************************************************
    public static boolean header(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "header")) return false;
        boolean r, p;
        // No nextTokenIs check comes first, so this section is opened even when the file does not
        // begin with DOCTYPE; templateFile_0 ignores the result in that case.
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, HEADER, "<header>");
        // Pin 1: after DOCTYPE, a missing IDENTIFIER or GT produces errors but keeps the HEADER
        // node.
        r = HmlParserUtil.consumeTokens(b, 1, DOCTYPE, IDENTIFIER, GT);
        p = r; // pin = 1
        // recoverHeader_parser_ skips everything up to the next LT, so junk after the header does
        // not block the first element.
        HmlParserUtil.exit_section_(b, l, m, r, p, recoverHeader_parser_);
        return r || p;
    }


    //********************************************************
    //		identifierName -> KEYWORD | JS_IDENTIFIER
    //********************************************************
    public static boolean identifierName(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "identifierName")) return false;
        // Fails early unless the next token is JS_IDENTIFIER or KEYWORD, so a member name after
        // DOT may be a KEYWORD token as well as an ordinary identifier.
        if (!HmlParserUtil.nextTokenIs(b, "<identifier name>", JS_IDENTIFIER, KEYWORD)) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, IDENTIFIER_NAME, "<identifier name>");
        r = HmlParserUtil.consumeToken(b, KEYWORD);
        if (!r) r = HmlParserUtil.consumeToken(b, JS_IDENTIFIER);
        HmlParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }


    //********************************************************
    //		key -> identifierName | stringLiteral
    //********************************************************
    public static boolean key(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "key")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, KEY, "<key>");
        // identifierName is tried first; when it fails, a quoted JS_SSTRING or JS_DSTRING may
        // serve as the key instead.
        r = identifierName(b, l + 1);
        if (!r) r = stringLiteral(b, l + 1);
        HmlParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }


    //********************************************************
    //		lineTerminator -> <<isJustAfterNewLine>>
    //********************************************************
    static boolean lineTerminator(PsiBuilder b, int l) {
        boolean r;
        // Consumes no token; the answer comes only from HmlParserUtil.isJustAfterNewLine at the
        // current position. It is reached only from the negative checks in the postfix increment
        // and decrement rules.
        r = HmlParserUtil.isJustAfterNewLine(b, l + 1);
        return r;
    }


    //********************************************************
    //		literal -> booleanLiteral | numericLiteral | stringLiteral | REGEXP_LITERAL
    //********************************************************
    public static boolean literal(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "literal")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, LITERAL, "<literal>");
        // Alternatives are tried in a fixed order and the first match wins; REGEXP_LITERAL is a
        // single token matched without a marker of its own.
        r = booleanLiteral(b, l + 1);
        if (!r) r = numericLiteral(b, l + 1);
        if (!r) r = stringLiteral(b, l + 1);
        if (!r) r = HmlParserUtil.consumeToken(b, REGEXP_LITERAL);
        HmlParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }


    //********************************************************
    //		numericLiteral -> DEC_LITERAL | BIN_INTEGER | HEX_INTEGER | OCT_INTEGER
    //********************************************************
    public static boolean numericLiteral(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "numericLiteral")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, NUMERIC_LITERAL, "<numeric literal>");
        // No nextTokenIs check guards this rule, so the marker is opened even when none of the
        // four number tokens is next and is rolled back on exit.
        r = HmlParserUtil.consumeToken(b, DEC_LITERAL);
        if (!r) r = HmlParserUtil.consumeToken(b, BIN_INTEGER);
        if (!r) r = HmlParserUtil.consumeToken(b, HEX_INTEGER);
        if (!r) r = HmlParserUtil.consumeToken(b, OCT_INTEGER);
        HmlParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }


    //********************************************************
    //		objectKeyValue -> key COLON expression
    //********************************************************
    public static boolean objectKeyValue(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "objectKeyValue")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, OBJECT_KEY_VALUE, "<object key value>");
        // Unpinned: if COLON is missing after the key, the whole rule rewinds, which lets
        // propertyDefinition fall back to a lone identifierName as shorthand.
        r = key(b, l + 1);
        r = r && HmlParserUtil.consumeToken(b, COLON);
        r = r && expression(b, l + 1, -1);
        HmlParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }


    //********************************************************
    //		objectLiteral -> OPENING_BRACE (propertyDefinition COMMA)* propertyDefinition? CLOSING_BRACE
    //********************************************************
    public static boolean objectLiteral(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "objectLiteral")) return false;
        if (!HmlParserUtil.nextTokenIs(b, OPENING_BRACE)) return false;
        boolean r, p;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, OBJECT_LITERAL, null);
        r = HmlParserUtil.consumeToken(b, OPENING_BRACE);
        // Trace for a braced list holding a key a with value 1, a comma, then a bare b: the first
        // pass of objectLiteral_1 takes the pair and its comma, the second parses b but finds no
        // comma and rewinds, objectLiteral_2 parses b again, and CLOSING_BRACE ends the literal.
        r = r && objectLiteral_1(b, l + 1);
        r = r && objectLiteral_2(b, l + 1);
        // Both loops before this line always return true, so after OPENING_BRACE p is in effect
        // always true and a missing CLOSING_BRACE keeps the OBJECT_LITERAL with an error.
        p = r; // pin = 3
        r = r && HmlParserUtil.consumeToken(b, CLOSING_BRACE);
        HmlParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (propertyDefinition COMMA)*
    private static boolean objectLiteral_1(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "objectLiteral_1")) return false;
        while (true) {
            int c = HmlParserUtil.current_position_(b);
            if (!objectLiteral_1_0(b, l + 1)) break;
            if (!HmlParserUtil.empty_element_parsed_guard_(b, "objectLiteral_1", c)) break;
        }
        return true;
    }

    // propertyDefinition COMMA
    private static boolean objectLiteral_1_0(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "objectLiteral_1_0")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b);
        // A property not followed by a COMMA rewinds this pass, leaving the property for
        // objectLiteral_2 to parse as the last one.
        r = propertyDefinition(b, l + 1);
        r = r && HmlParserUtil.consumeToken(b, COMMA);
        HmlParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // propertyDefinition?
    private static boolean objectLiteral_2(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "objectLiteral_2")) return false;
        // Result ignored because the final property is optional, so an empty pair of braces is a
        // valid object.
        propertyDefinition(b, l + 1);
        return true;
    }


    //********************************************************
    //		parenthesizedExpression -> OPEN_PARENTHESIS expression (COMMA expression)? CLOSE_PARENTHESIS
    //********************************************************
    public static boolean parenthesizedExpression(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "parenthesizedExpression")) return false;
        if (!HmlParserUtil.nextTokenIs(b, OPEN_PARENTHESIS)) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b);
        r = HmlParserUtil.consumeToken(b, OPEN_PARENTHESIS);
        // At most two expressions are accepted: a third comma-separated one leaves a COMMA where
        // CLOSE_PARENTHESIS is required, so r turns false and the whole rule rewinds.
        r = r && expression(b, l + 1, -1);
        r = r && parenthesizedExpression_2(b, l + 1);
        r = r && HmlParserUtil.consumeToken(b, CLOSE_PARENTHESIS);
        // The node type is given only on exit, so a failed match leaves no
        // PARENTHESIZED_EXPRESSION behind.
        HmlParserUtil.exit_section_(b, m, PARENTHESIZED_EXPRESSION, r);
        return r;
    }

    // (COMMA expression)?
    private static boolean parenthesizedExpression_2(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "parenthesizedExpression_2")) return false;
        parenthesizedExpression_2_0(b, l + 1);
        return true;
    }

    // COMMA expression
    private static boolean parenthesizedExpression_2_0(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "parenthesizedExpression_2_0")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b);
        r = HmlParserUtil.consumeToken(b, COMMA);
        r = r && expression(b, l + 1, -1);
        HmlParserUtil.exit_section_(b, m, null, r);
        return r;
    }


    //********************************************************
    //		propertyDefinition -> objectKeyValue | identifierName
    //********************************************************
    public static boolean propertyDefinition(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "propertyDefinition")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, PROPERTY_DEFINITION, "<property definition>");
        // objectKeyValue must come first: if identifierName ran first, the key of a key-value pair
        // would match alone and the COLON would then be left with no rule to take it.
        r = objectKeyValue(b, l + 1);
        if (!r) r = identifierName(b, l + 1);
        HmlParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }


    //********************************************************
    //		recoverAttr -> !(GT | SLASH_GT | IDENTIFIER | EVENT_REGISTER)
    //********************************************************
    static boolean recoverAttr(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "recoverAttr")) return false;
        boolean r;
        // A _NOT_ section is a negative lookahead: the tokens consumed by recoverAttr_0 are
        // rewound, so this predicate never moves the position.
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, HmlParserUtil._NOT_);
        // True while the next token is not one of the four stop tokens, which is the condition the
        // recovery loop uses to keep skipping.
        r = !recoverAttr_0(b, l + 1);
        HmlParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // GT | SLASH_GT | IDENTIFIER | EVENT_REGISTER
    private static boolean recoverAttr_0(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "recoverAttr_0")) return false;
        boolean r;
        // Any one of these tokens ends recovery after a bad attribute: GT or SLASH_GT close the
        // tag, while IDENTIFIER and EVENT_REGISTER start another attribute.
        r = HmlParserUtil.consumeToken(b, GT);
        if (!r) r = HmlParserUtil.consumeToken(b, SLASH_GT);
        if (!r) r = HmlParserUtil.consumeToken(b, IDENTIFIER);
        if (!r) r = HmlParserUtil.consumeToken(b, EVENT_REGISTER);
        return r;
    }


    //********************************************************
    //		recoverElement -> !(IDENTIFIER | EQ | LT | LT_SLASH | OPENING_EXPR | TOKEN)
    //********************************************************
    static boolean recoverElement(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "recoverElement")) return false;
        boolean r;
        // Negative lookahead like recoverAttr: nothing is consumed here, it only reports whether
        // skipping after an element should continue.
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, HmlParserUtil._NOT_);
        r = !recoverElement_0(b, l + 1);
        HmlParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // IDENTIFIER | EQ | LT | LT_SLASH | OPENING_EXPR | TOKEN
    private static boolean recoverElement_0(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "recoverElement_0")) return false;
        boolean r;
        // The stop set covers the tokens that begin content or another attribute-like item, so
        // recovery after an element halts at the next sibling, text, braced expression or end tag.
        r = HmlParserUtil.consumeToken(b, IDENTIFIER);
        if (!r) r = HmlParserUtil.consumeToken(b, EQ);
        if (!r) r = HmlParserUtil.consumeToken(b, LT);
        if (!r) r = HmlParserUtil.consumeToken(b, LT_SLASH);
        if (!r) r = HmlParserUtil.consumeToken(b, OPENING_EXPR);
        if (!r) r = HmlParserUtil.consumeToken(b, TOKEN);
        return r;
    }


    //********************************************************
    //		recoverEndTag -> !(bracedExpression | TOKEN | LT_SLASH | LT)
    //********************************************************
    static boolean recoverEndTag(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "recoverEndTag")) return false;
        boolean r;
        // Negative lookahead; true while the next input cannot begin a braced expression, TOKEN,
        // LT_SLASH or LT.
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, HmlParserUtil._NOT_);
        r = !recoverEndTag_0(b, l + 1);
        HmlParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // bracedExpression | TOKEN | LT_SLASH | LT
    private static boolean recoverEndTag_0(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "recoverEndTag_0")) return false;
        boolean r;
        // bracedExpression runs as a full rule here, but the enclosing _NOT_ section rewinds
        // whatever it consumes.
        r = bracedExpression(b, l + 1);
        if (!r) r = HmlParserUtil.consumeToken(b, TOKEN);
        if (!r) r = HmlParserUtil.consumeToken(b, LT_SLASH);
        if (!r) r = HmlParserUtil.consumeToken(b, LT);
        return r;
    }


    //********************************************************
    //		recoverHeader -> !LT
    //********************************************************
    static boolean recoverHeader(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "recoverHeader")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, HmlParserUtil._NOT_);
        // True while the next token is not LT, so recovery after the header skips up to the start
        // of the first tag.
        r = !HmlParserUtil.consumeToken(b, LT);
        HmlParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }


    //********************************************************
    //		recoverStartTag -> !(bracedExpression | TOKEN | LT_SLASH | LT)
    //********************************************************
    static boolean recoverStartTag(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "recoverStartTag")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, HmlParserUtil._NOT_);
        // Same stop set as recoverEndTag: after a start tag, skipping stops at anything that can
        // begin the element's content or end tag.
        r = !recoverStartTag_0(b, l + 1);
        HmlParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // bracedExpression | TOKEN | LT_SLASH | LT
    private static boolean recoverStartTag_0(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "recoverStartTag_0")) return false;
        boolean r;
        r = bracedExpression(b, l + 1);
        if (!r) r = HmlParserUtil.consumeToken(b, TOKEN);
        if (!r) r = HmlParserUtil.consumeToken(b, LT_SLASH);
        if (!r) r = HmlParserUtil.consumeToken(b, LT);
        return r;
    }


    //********************************************************
    //		singleString -> SQUOTE (SSTRING_FRAGMENT | bracedExpression)* SQUOTE
    //********************************************************
    public static boolean singleString(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "singleString")) return false;
        if (!HmlParserUtil.nextTokenIs(b, SQUOTE)) return false;
        boolean r, p;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, SINGLE_STRING, null);
        // Mirrors doubleString with SQUOTE and SSTRING_FRAGMENT; once the opening SQUOTE is
        // consumed the SINGLE_STRING node is kept.
        r = HmlParserUtil.consumeToken(b, SQUOTE);
        p = r; // pin = 1
        r = r && HmlParserUtil.report_error_(b, singleString_1(b, l + 1));
        r = p && HmlParserUtil.consumeToken(b, SQUOTE) && r;
        HmlParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (SSTRING_FRAGMENT | bracedExpression)*
    private static boolean singleString_1(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "singleString_1")) return false;
        while (true) {
            int c = HmlParserUtil.current_position_(b);
            if (!singleString_1_0(b, l + 1)) break;
            if (!HmlParserUtil.empty_element_parsed_guard_(b, "singleString_1", c)) break;
        }
        return true;
    }

    // SSTRING_FRAGMENT | bracedExpression
    private static boolean singleString_1_0(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "singleString_1_0")) return false;
        boolean r;
        r = HmlParserUtil.consumeToken(b, SSTRING_FRAGMENT);
        if (!r) r = bracedExpression(b, l + 1);
        return r;
    }


    //********************************************************
    //		spreadExpression -> DOT_DOT_DOT expression
    //********************************************************
    public static boolean spreadExpression(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "spreadExpression")) return false;
        if (!HmlParserUtil.nextTokenIs(b, DOT_DOT_DOT)) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b);
        // Unpinned: DOT_DOT_DOT without a following expression rewinds, so the caller sees a plain
        // failure and no SPREAD_EXPRESSION is left.
        r = HmlParserUtil.consumeToken(b, DOT_DOT_DOT);
        r = r && expression(b, l + 1, -1);
        HmlParserUtil.exit_section_(b, m, SPREAD_EXPRESSION, r);
        return r;
    }


    //********************************************************
    //		startTag -> LT IDENTIFIER attribute* GT
    //********************************************************
    public static boolean startTag(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "startTag")) return false;
        boolean r, p;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, START_TAG, "<start tag>");
        // With pin 1 the match counts once LT is consumed; a missing IDENTIFIER after LT is
        // reported as an error rather than failing startTag.
        r = HmlParserUtil.consumeTokens(b, 1, LT, IDENTIFIER);
        p = r; // pin = 1
        // The attribute loop never fails, so report_error_ here records nothing and parsing moves
        // on to GT.
        r = r && HmlParserUtil.report_error_(b, startTag_2(b, l + 1));
        // GT is still attempted after p, and a missing GT, for instance where SLASH_GT appears,
        // keeps the START_TAG node with an error.
        r = p && HmlParserUtil.consumeToken(b, GT) && r;
        // recoverStartTag_parser_ skips tokens after the start tag until something that can begin
        // the element's content or end tag.
        HmlParserUtil.exit_section_(b, l, m, r, p, recoverStartTag_parser_);
        return r || p;
    }

    // attribute*
    private static boolean startTag_2(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "startTag_2")) return false;
        while (true) {
            int c = HmlParserUtil.current_position_(b);
            // attribute rewinds when it fails, and the empty-progress guard below stops the loop
            // if recovery left the position unchanged.
            if (!attribute(b, l + 1)) break;
            if (!HmlParserUtil.empty_element_parsed_guard_(b, "startTag_2", c)) break;
        }
        return true;
    }


    //********************************************************
    //		stringLiteral -> JS_SSTRING | JS_DSTRING
    //********************************************************
    public static boolean stringLiteral(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "stringLiteral")) return false;
        if (!HmlParserUtil.nextTokenIs(b, "<string literal>", JS_DSTRING, JS_SSTRING)) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, STRING_LITERAL, "<string literal>");
        // JS_SSTRING is checked before JS_DSTRING; the two are separate tokens, so order only sets
        // which check runs first.
        r = HmlParserUtil.consumeToken(b, JS_SSTRING);
        if (!r) r = HmlParserUtil.consumeToken(b, JS_DSTRING);
        HmlParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }


    //********************************************************
    //		tag -> LT IDENTIFIER attribute* SLASH_GT
    //********************************************************
    public static boolean tag(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "tag")) return false;
        // Fails before opening a marker when the next token isn't LT, which keeps the common
        // text-child case in element_1_0 cheap.
        if (!HmlParserUtil.nextTokenIs(b, LT)) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b);
        // Pin 0 means no pin: both LT and IDENTIFIER must match or the whole call fails.
        r = HmlParserUtil.consumeTokens(b, 0, LT, IDENTIFIER);
        r = r && tag_2(b, l + 1);
        // Unpinned, so a tag lacking SLASH_GT rewinds entirely; element_1_0 relies on this to
        // retry the same tokens as a full element.
        r = r && HmlParserUtil.consumeToken(b, SLASH_GT);
        HmlParserUtil.exit_section_(b, m, TAG, r);
        return r;
    }

    // attribute*
    private static boolean tag_2(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "tag_2")) return false;
        while (true) {
            int c = HmlParserUtil.current_position_(b);
            if (!attribute(b, l + 1)) break;
            if (!HmlParserUtil.empty_element_parsed_guard_(b, "tag_2", c)) break;
        }
        return true;
    }


    //********************************************************
    //		templateFile -> header? element*
    //********************************************************
    static boolean templateFile(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "templateFile")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b);
        // templateFile_0 ignores the header result and always returns true, so files without a
        // DOCTYPE go straight to the element loop.
        r = templateFile_0(b, l + 1);
        r = r && templateFile_1(b, l + 1);
        HmlParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // header?
    private static boolean templateFile_0(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "templateFile_0")) return false;
        // Result ignored because the header is optional.
        header(b, l + 1);
        return true;
    }

    // element*
    private static boolean templateFile_1(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "templateFile_1")) return false;
        while (true) {
            int c = HmlParserUtil.current_position_(b);
            // The loop stops at the first position where element fails, that is where startTag
            // cannot consume LT; any tokens left over are taken by the root section in parseLight.
            if (!element(b, l + 1)) break;
            if (!HmlParserUtil.empty_element_parsed_guard_(b, "templateFile_1", c)) break;
        }
        return true;
    }


    //********************************************************
    //		text -> (WHITE_SPACE | TOKEN)+
    //********************************************************
    public static boolean text(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "text")) return false;
        // "<text>" is both the error-message label and the frame name for this check, which fails
        // early unless TOKEN or WHITE_SPACE is next.
        if (!HmlParserUtil.nextTokenIs(b, "<text>", TOKEN, WHITE_SPACE)) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, TEXT, "<text>");
        // One or more: the first text_0 must succeed, then the loop takes every following
        // WHITE_SPACE or TOKEN, so a run of them becomes a single TEXT node.
        r = text_0(b, l + 1);
        while (r) {
            int c = HmlParserUtil.current_position_(b);
            if (!text_0(b, l + 1)) break;
            if (!HmlParserUtil.empty_element_parsed_guard_(b, "text", c)) break;
        }
        HmlParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // WHITE_SPACE | TOKEN
    private static boolean text_0(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "text_0")) return false;
        boolean r;
        // WHITE_SPACE is checked before TOKEN; either one extends the current run.
        r = HmlParserUtil.consumeToken(b, WHITE_SPACE);
        if (!r) r = HmlParserUtil.consumeToken(b, TOKEN);
        return r;
    }


    //********************************************************
    //		expression -> (unaryPlusExpression | unaryMinusExpression | deleteExpression | voidExpression |
    //		 typeofExpression | unaryBitNegateExpression | unaryNegateExpression
    //		 | preIncrementExpression | preDecrementExpression | newExpression
    //		 | primaryExpression) ((ASSIGN | STAR_ASSIGN | SLASH_ASSIGN | PERCENT_ASSIGN | PLUS_ASSIGN | MINUS_ASSIGN
    //		 | LESS_LESS_ASSIGN | GREATER_GREATER_ASSIGN | GREATER_GREATER_GREATER_ASSIGN | AMP_ASSIGN | HAT_ASSIGN
    //		 | PIPE_ASSIGN | STAR_STAR_ASSIGN) expression | conditionalExpression | PIPE_PIPE expression
    //		 | AMP_AMP expression | PIPE expression | HAT expression | AMP expression
    //		 | EQ_EQ expression | BANG_EQ expression | EQ_EQ_EQ expression | BANG_EQ_EQ expression
    //		 | LESS expression | GREATER expression | LESS_EQ expression | GREATER_EQ expression
    //		 | INSTANCEOF expression | IN expression | LESS_LESS expression | GREATER_GREATER expression
    //		 | GREATER_GREATER_GREATER expression | PLUS expression | MINUS expression | STAR expression
    //		 | SLASH expression | PERCENT expression | STAR_STAR expression | postIncrementExpression
    //		 | postDecrementExpression | arguments | memberExpression)*
    //********************************************************
    public static boolean expression(PsiBuilder b, int l, int g) {
        if (!HmlParserUtil.recursion_guard_(b, l, "expression")) return false;
        // Adds "<expression>" to the expected items reported if parsing fails at this position.
        HmlParserUtil.addVariant(b, "<expression>");
        boolean r, p;
        // This section carries only the frame name and builds no node of its own; the node comes
        // from the prefix rule, primaryExpression or an operator branch in expression_0.
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, 0, "<expression>");
        // Prefix operators are tried before primaryExpression; each starts with its own token, so
        // at most one of them can match.
        r = unaryPlusExpression(b, l + 1);
        if (!r) r = unaryMinusExpression(b, l + 1);
        if (!r) r = deleteExpression(b, l + 1);
        if (!r) r = voidExpression(b, l + 1);
        if (!r) r = typeofExpression(b, l + 1);
        if (!r) r = unaryBitNegateExpression(b, l + 1);
        if (!r) r = unaryNegateExpression(b, l + 1);
        if (!r) r = preIncrementExpression(b, l + 1);
        if (!r) r = preDecrementExpression(b, l + 1);
        if (!r) r = newExpression(b, l + 1);
        if (!r) r = primaryExpression(b, l + 1);
        // Once any left operand is parsed, the expression is kept even if a right operand in
        // expression_0 later fails, because the return value is r || p.
        p = r;
        // g is passed through unchanged, so operators after this left operand bind only if their
        // level exceeds the caller's limit.
        r = r && expression_0(b, l + 1, g);
        HmlParserUtil.exit_section_(b, l, m, null, r, p, null);
        return r || p;
    }

    // Loops over infix and postfix operators whose level is above g, each pass wrapping the node
    // built so far as the left child of a new operator node. An operator at level k is allowed
    // when g < k, and its right operand is parsed with g = k, so an operator of the same level
    // cannot bind inside it and chains associate left: for 1 - 2 - 3 the right side of the first
    // MINUS stops at 2, giving SUBTRACT(SUBTRACT(1, 2), 3).
    public static boolean expression_0(PsiBuilder b, int l, int g) {
        if (!HmlParserUtil.recursion_guard_(b, l, "expression_0")) return false;
        boolean r = true;
        while (true) {
            // A _LEFT_ section makes the node closed in this pass start at the left operand
            // already built, so the operator node contains both that operand and the new right
            // side.
            PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, HmlParserUtil._LEFT_, null);
            // Assignment operators need g < 0, so only a full-range expression accepts them, and
            // the right side is parsed again with -1, which makes chains associate right: a = b =
            // c becomes ASSIGN(a, ASSIGN(b, c)).
            if (g < 0 && HmlParserUtil.consumeTokenSmart(b, ASSIGN)) {
                r = expression(b, l, -1);
                HmlParserUtil.exit_section_(b, l, m, ASSIGN_EXPRESSION, r, true, null);
            } else if (g < 0 && HmlParserUtil.consumeTokenSmart(b, STAR_ASSIGN)) {
                r = expression(b, l, -1);
                HmlParserUtil.exit_section_(b, l, m, MULTIPLY_ASSIGN_EXPRESSION, r, true, null);
            } else if (g < 0 && HmlParserUtil.consumeTokenSmart(b, SLASH_ASSIGN)) {
                r = expression(b, l, -1);
                HmlParserUtil.exit_section_(b, l, m, DIVIDE_ASSIGN_EXPRESSION, r, true, null);
            } else if (g < 0 && HmlParserUtil.consumeTokenSmart(b, PERCENT_ASSIGN)) {
                r = expression(b, l, -1);
                HmlParserUtil.exit_section_(b, l, m, MODULO_ASSIGN_EXPRESSION, r, true, null);
            } else if (g < 0 && HmlParserUtil.consumeTokenSmart(b, PLUS_ASSIGN)) {
                r = expression(b, l, -1);
                HmlParserUtil.exit_section_(b, l, m, PLUS_ASSIGN_EXPRESSION, r, true, null);
            } else if (g < 0 && HmlParserUtil.consumeTokenSmart(b, MINUS_ASSIGN)) {
                r = expression(b, l, -1);
                HmlParserUtil.exit_section_(b, l, m, MINUS_ASSIGN_EXPRESSION, r, true, null);
            } else if (g < 0 && HmlParserUtil.consumeTokenSmart(b, LESS_LESS_ASSIGN)) {
                r = expression(b, l, -1);
                HmlParserUtil.exit_section_(b, l, m, LEFT_SHIFT_ASSIGN_EXPRESSION, r, true, null);
            } else if (g < 0 && HmlParserUtil.consumeTokenSmart(b, GREATER_GREATER_ASSIGN)) {
                r = expression(b, l, -1);
                HmlParserUtil.exit_section_(b, l, m, SIGNED_RIGHT_SHIFT_ASSIGN_EXPRESSION, r, true, null);
            } else if (g < 0 && HmlParserUtil.consumeTokenSmart(b, GREATER_GREATER_GREATER_ASSIGN)) {
                r = expression(b, l, -1);
                HmlParserUtil.exit_section_(b, l, m, UNSIGNED_RIGHT_SHIFT_ASSIGN_EXPRESSION, r, true, null);
            } else if (g < 0 && HmlParserUtil.consumeTokenSmart(b, AMP_ASSIGN)) {
                r = expression(b, l, -1);
                HmlParserUtil.exit_section_(b, l, m, BIT_AND_ASSIGN_EXPRESSION, r, true, null);
            } else if (g < 0 && HmlParserUtil.consumeTokenSmart(b, HAT_ASSIGN)) {
                r = expression(b, l, -1);
                HmlParserUtil.exit_section_(b, l, m, BIT_XOR_ASSIGN_EXPRESSION, r, true, null);
            } else if (g < 0 && HmlParserUtil.consumeTokenSmart(b, PIPE_ASSIGN)) {
                r = expression(b, l, -1);
                HmlParserUtil.exit_section_(b, l, m, BIT_OR_ASSIGN_EXPRESSION, r, true, null);
            } else if (g < 0 && HmlParserUtil.consumeTokenSmart(b, STAR_STAR_ASSIGN)) {
                r = expression(b, l, -1);
                HmlParserUtil.exit_section_(b, l, m, EXPONENTIATION_ASSIGN_EXPRESSION, r, true, null);
            } else if (g < 1 && conditionalExpression_0(b, l + 1)) {
                r = true;
                HmlParserUtil.exit_section_(b, l, m, CONDITIONAL_EXPRESSION, r, true, null);
            } else if (g < 2 && HmlParserUtil.consumeTokenSmart(b, PIPE_PIPE)) {
                r = expression(b, l, 2);
                HmlParserUtil.exit_section_(b, l, m, OR_EXPRESSION, r, true, null);
            } else if (g < 3 && HmlParserUtil.consumeTokenSmart(b, AMP_AMP)) {
                r = expression(b, l, 3);
                HmlParserUtil.exit_section_(b, l, m, AND_EXPRESSION, r, true, null);
            } else if (g < 4 && HmlParserUtil.consumeTokenSmart(b, PIPE)) {
                r = expression(b, l, 4);
                HmlParserUtil.exit_section_(b, l, m, BIT_OR_EXPRESSION, r, true, null);
            } else if (g < 5 && HmlParserUtil.consumeTokenSmart(b, HAT)) {
                r = expression(b, l, 5);
                HmlParserUtil.exit_section_(b, l, m, BIT_XOR_EXPRESSION, r, true, null);
            } else if (g < 6 && HmlParserUtil.consumeTokenSmart(b, AMP)) {
                r = expression(b, l, 6);
                HmlParserUtil.exit_section_(b, l, m, BIT_AND_EXPRESSION, r, true, null);
            } else if (g < 7 && HmlParserUtil.consumeTokenSmart(b, EQ_EQ)) {
                // The four equality operators share level 7, so a mix of them groups from the
                // left.
                r = expression(b, l, 7);
                HmlParserUtil.exit_section_(b, l, m, EQUAL_EXPRESSION, r, true, null);
            } else if (g < 7 && HmlParserUtil.consumeTokenSmart(b, BANG_EQ)) {
                r = expression(b, l, 7);
                HmlParserUtil.exit_section_(b, l, m, NOT_EQUAL_EXPRESSION, r, true, null);
            } else if (g < 7 && HmlParserUtil.consumeTokenSmart(b, EQ_EQ_EQ)) {
                r = expression(b, l, 7);
                HmlParserUtil.exit_section_(b, l, m, STRICT_EQUAL_EXPRESSION, r, true, null);
            } else if (g < 7 && HmlParserUtil.consumeTokenSmart(b, BANG_EQ_EQ)) {
                r = expression(b, l, 7);
                HmlParserUtil.exit_section_(b, l, m, STRICT_NOT_EQUAL_EXPRESSION, r, true, null);
            } else if (g < 8 && HmlParserUtil.consumeTokenSmart(b, LESS)) {
                r = expression(b, l, 8);
                HmlParserUtil.exit_section_(b, l, m, LESS_THAN_EXPRESSION, r, true, null);
            } else if (g < 8 && HmlParserUtil.consumeTokenSmart(b, GREATER)) {
                r = expression(b, l, 8);
                HmlParserUtil.exit_section_(b, l, m, GREATER_THAN_EXPRESSION, r, true, null);
            } else if (g < 8 && HmlParserUtil.consumeTokenSmart(b, LESS_EQ)) {
                r = expression(b, l, 8);
                HmlParserUtil.exit_section_(b, l, m, LESS_OR_EQUAL_EXPRESSION, r, true, null);
            } else if (g < 8 && HmlParserUtil.consumeTokenSmart(b, GREATER_EQ)) {
                r = expression(b, l, 8);
                HmlParserUtil.exit_section_(b, l, m, GREATER_OR_EQUAL_EXPRESSION, r, true, null);
            } else if (g < 8 && HmlParserUtil.consumeTokenSmart(b, INSTANCEOF)) {
                r = expression(b, l, 8);
                HmlParserUtil.exit_section_(b, l, m, INSTANCEOF_EXPRESSION, r, true, null);
            } else if (g < 8 && HmlParserUtil.consumeTokenSmart(b, IN)) {
                r = expression(b, l, 8);
                HmlParserUtil.exit_section_(b, l, m, IN_EXPRESSION, r, true, null);
            } else if (g < 9 && HmlParserUtil.consumeTokenSmart(b, LESS_LESS)) {
                r = expression(b, l, 9);
                HmlParserUtil.exit_section_(b, l, m, LEFT_SHIFT_EXPRESSION, r, true, null);
            } else if (g < 9 && HmlParserUtil.consumeTokenSmart(b, GREATER_GREATER)) {
                r = expression(b, l, 9);
                HmlParserUtil.exit_section_(b, l, m, SIGNED_RIGHT_SHIFT_EXPRESSION, r, true, null);
            } else if (g < 9 && HmlParserUtil.consumeTokenSmart(b, GREATER_GREATER_GREATER)) {
                r = expression(b, l, 9);
                HmlParserUtil.exit_section_(b, l, m, UNSIGNED_RIGHT_SHIFT_EXPRESSION, r, true, null);
            } else if (g < 10 && HmlParserUtil.consumeTokenSmart(b, PLUS)) {
                r = expression(b, l, 10);
                HmlParserUtil.exit_section_(b, l, m, ADD_EXPRESSION, r, true, null);
            } else if (g < 10 && HmlParserUtil.consumeTokenSmart(b, MINUS)) {
                r = expression(b, l, 10);
                HmlParserUtil.exit_section_(b, l, m, SUBTRACT_EXPRESSION, r, true, null);
            } else if (g < 11 && HmlParserUtil.consumeTokenSmart(b, STAR)) {
                r = expression(b, l, 11);
                HmlParserUtil.exit_section_(b, l, m, MULTIPLY_EXPRESSION, r, true, null);
            } else if (g < 11 && HmlParserUtil.consumeTokenSmart(b, SLASH)) {
                r = expression(b, l, 11);
                HmlParserUtil.exit_section_(b, l, m, DIVIDE_EXPRESSION, r, true, null);
            } else if (g < 11 && HmlParserUtil.consumeTokenSmart(b, PERCENT)) {
                r = expression(b, l, 11);
                HmlParserUtil.exit_section_(b, l, m, MODULO_EXPRESSION, r, true, null);
            } else if (g < 12 && HmlParserUtil.consumeTokenSmart(b, STAR_STAR)) {
                r = expression(b, l, 11);
                HmlParserUtil.exit_section_(b, l, m, EXPONENTIATION_EXPRESSION, r, true, null);
            } else if (g < 14 && postIncrementExpression_0(b, l + 1)) {
                r = true;
                HmlParserUtil.exit_section_(b, l, m, POST_INCREMENT_EXPRESSION, r, true, null);
            } else if (g < 14 && postDecrementExpression_0(b, l + 1)) {
                r = true;
                HmlParserUtil.exit_section_(b, l, m, POST_DECREMENT_EXPRESSION, r, true, null);
            } else if (g < 15 && arguments(b, l + 1)) {
                r = true;
                HmlParserUtil.exit_section_(b, l, m, CALL_EXPRESSION, r, true, null);
            } else if (g < 16 && memberExpression_0(b, l + 1)) {
                r = true;
                HmlParserUtil.exit_section_(b, l, m, MEMBER_EXPRESSION, r, true, null);
            } else {
                // No operator matched: the _LEFT_ marker is discarded with no node and the loop
                // ends with the last r.
                HmlParserUtil.exit_section_(b, l, m, null, false, false, null);
                break;
            }
        }
        // True when no operator followed or the last right operand parsed; false reports a broken
        // right side to expression, which still keeps its node through p.
        return r;
    }

    // QMARK expression COLON expression
    private static boolean conditionalExpression_0(PsiBuilder b, int l) {
        // Parses only the part after the condition; the condition itself is the left node that
        // expression_0 wraps into CONDITIONAL_EXPRESSION.
        if (!HmlParserUtil.recursion_guard_(b, l, "conditionalExpression_0")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b);
        // Unpinned: a QMARK without a complete true branch, COLON and false branch rewinds, so
        // expression_0 goes on checking its remaining operators.
        r = HmlParserUtil.consumeTokenSmart(b, QMARK);
        r = r && expression(b, l + 1, -1);
        r = r && HmlParserUtil.consumeToken(b, COLON);
        r = r && expression(b, l + 1, -1);
        HmlParserUtil.exit_section_(b, m, null, r);
        return r;
    }


    //********************************************************
    //		unaryPlusExpression -> PLUS expression
    //********************************************************
    public static boolean unaryPlusExpression(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "unaryPlusExpression")) return false;
        if (!HmlParserUtil.nextTokenIsSmart(b, PLUS)) return false;
        boolean r, p;
        // Every prefix rule below pins on its operator token and parses the operand at a fixed
        // level, 13 for these unary forms.
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, HmlParserUtil._NONE_, null);
        r = HmlParserUtil.consumeTokenSmart(b, PLUS);
        p = r; // pin = 1
        // Parsing the operand at 13 lets only postfix operators, calls and member access bind
        // inside it, so -a * b becomes MULTIPLY(UNARY_MINUS(a), b) with the multiplication applied
        // by the outer loop.
        r = r && expression(b, l, 13);
        HmlParserUtil.exit_section_(b, l, m, UNARY_PLUS_EXPRESSION, r, p, null);
        return r || p;
    }


    //********************************************************
    //		unaryMinusExpression -> MINUS expression
    //********************************************************
    public static boolean unaryMinusExpression(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "unaryMinusExpression")) return false;
        if (!HmlParserUtil.nextTokenIsSmart(b, MINUS)) return false;
        boolean r, p;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, HmlParserUtil._NONE_, null);
        r = HmlParserUtil.consumeTokenSmart(b, MINUS);
        p = r; // pin = 1
        r = r && expression(b, l, 13);
        HmlParserUtil.exit_section_(b, l, m, UNARY_MINUS_EXPRESSION, r, p, null);
        return r || p;
    }


    //********************************************************
    //		deleteExpression -> DELETE expression
    //********************************************************
    public static boolean deleteExpression(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "deleteExpression")) return false;
        if (!HmlParserUtil.nextTokenIsSmart(b, DELETE)) return false;
        boolean r, p;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, HmlParserUtil._NONE_, null);
        r = HmlParserUtil.consumeTokenSmart(b, DELETE);
        p = r; // pin = 1
        r = r && expression(b, l, 13);
        HmlParserUtil.exit_section_(b, l, m, DELETE_EXPRESSION, r, p, null);
        return r || p;
    }


    //********************************************************
    //		voidExpression -> VOID expression
    //********************************************************
    public static boolean voidExpression(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "voidExpression")) return false;
        if (!HmlParserUtil.nextTokenIsSmart(b, VOID)) return false;
        boolean r, p;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, HmlParserUtil._NONE_, null);
        r = HmlParserUtil.consumeTokenSmart(b, VOID);
        p = r; // pin = 1
        r = r && expression(b, l, 13);
        HmlParserUtil.exit_section_(b, l, m, VOID_EXPRESSION, r, p, null);
        return r || p;
    }


    //********************************************************
    //		typeofExpression -> TYPEOF expression
    //********************************************************
    public static boolean typeofExpression(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "typeofExpression")) return false;
        if (!HmlParserUtil.nextTokenIsSmart(b, TYPEOF)) return false;
        boolean r, p;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, HmlParserUtil._NONE_, null);
        r = HmlParserUtil.consumeTokenSmart(b, TYPEOF);
        p = r; // pin = 1
        r = r && expression(b, l, 13);
        HmlParserUtil.exit_section_(b, l, m, TYPEOF_EXPRESSION, r, p, null);
        return r || p;
    }


    //********************************************************
    //		unaryBitNegateExpression -> TILDE expression
    //********************************************************
    public static boolean unaryBitNegateExpression(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "unaryBitNegateExpression")) return false;
        if (!HmlParserUtil.nextTokenIsSmart(b, TILDE)) return false;
        boolean r, p;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, HmlParserUtil._NONE_, null);
        r = HmlParserUtil.consumeTokenSmart(b, TILDE);
        p = r; // pin = 1
        r = r && expression(b, l, 13);
        HmlParserUtil.exit_section_(b, l, m, UNARY_BIT_NEGATE_EXPRESSION, r, p, null);
        return r || p;
    }


    //********************************************************
    //		unaryNegateExpression -> BANG expression
    //********************************************************
    public static boolean unaryNegateExpression(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "unaryNegateExpression")) return false;
        if (!HmlParserUtil.nextTokenIsSmart(b, BANG)) return false;
        boolean r, p;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, HmlParserUtil._NONE_, null);
        r = HmlParserUtil.consumeTokenSmart(b, BANG);
        p = r; // pin = 1
        r = r && expression(b, l, 13);
        HmlParserUtil.exit_section_(b, l, m, UNARY_NEGATE_EXPRESSION, r, p, null);
        return r || p;
    }


    //********************************************************
    //		preIncrementExpression -> PLUS_PLUS expression
    //********************************************************
    public static boolean preIncrementExpression(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "preIncrementExpression")) return false;
        if (!HmlParserUtil.nextTokenIsSmart(b, PLUS_PLUS)) return false;
        boolean r, p;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, HmlParserUtil._NONE_, null);
        r = HmlParserUtil.consumeTokenSmart(b, PLUS_PLUS);
        p = r; // pin = 1
        // Operand level 14 excludes postfix increment and decrement inside it but still allows
        // calls and member access, so ++a.b increments the member expression.
        r = r && expression(b, l, 14);
        HmlParserUtil.exit_section_(b, l, m, PRE_INCREMENT_EXPRESSION, r, p, null);
        return r || p;
    }


    //********************************************************
    //		preDecrementExpression -> MINUS_MINUS expression
    //********************************************************
    public static boolean preDecrementExpression(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "preDecrementExpression")) return false;
        if (!HmlParserUtil.nextTokenIsSmart(b, MINUS_MINUS)) return false;
        boolean r, p;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, HmlParserUtil._NONE_, null);
        r = HmlParserUtil.consumeTokenSmart(b, MINUS_MINUS);
        p = r; // pin = 1
        r = r && expression(b, l, 14);
        HmlParserUtil.exit_section_(b, l, m, PRE_DECREMENT_EXPRESSION, r, p, null);
        return r || p;
    }

    // !lineTerminator PLUS_PLUS
    private static boolean postIncrementExpression_0(PsiBuilder b, int l) {
        // Matches PLUS_PLUS only when no line break comes just before it; with a break, the
        // operator is left for the caller instead of being read as a postfix increment of the
        // previous operand.
        if (!HmlParserUtil.recursion_guard_(b, l, "postIncrementExpression_0")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b);
        // The negative lookahead consumes nothing, so on success the next token examined is still
        // the one following the left operand.
        r = postIncrementExpression_0_0(b, l + 1);
        r = r && HmlParserUtil.consumeTokenSmart(b, PLUS_PLUS);
        HmlParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // !lineTerminator
    private static boolean postIncrementExpression_0_0(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "postIncrementExpression_0_0")) return false;
        boolean r;
        // A _NOT_ section rewinds whatever its body consumed and inverts the result.
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, HmlParserUtil._NOT_);
        r = !postIncrementExpression_0_0_0(b, l + 1);
        HmlParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // lineTerminator
    private static boolean postIncrementExpression_0_0_0(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "postIncrementExpression_0_0_0")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b);
        // The extra section around lineTerminator adds no node; the check itself never consumes a
        // token.
        r = lineTerminator(b, l + 1);
        HmlParserUtil.exit_section_(b, m, null, r);
        return r;
    }


    //********************************************************
    //		postDecrementExpression -> expression !lineTerminator MINUS_MINUS
    //********************************************************
    private static boolean postDecrementExpression_0(PsiBuilder b, int l) {
        // Same shape as postIncrementExpression_0 with MINUS_MINUS; the left expression named in
        // the grammar line is the node already built by expression_0.
        if (!HmlParserUtil.recursion_guard_(b, l, "postDecrementExpression_0")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b);
        r = postDecrementExpression_0_0(b, l + 1);
        r = r && HmlParserUtil.consumeTokenSmart(b, MINUS_MINUS);
        HmlParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // !lineTerminator
    private static boolean postDecrementExpression_0_0(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "postDecrementExpression_0_0")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, HmlParserUtil._NOT_);
        r = !postDecrementExpression_0_0_0(b, l + 1);
        HmlParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // lineTerminator
    private static boolean postDecrementExpression_0_0_0(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "postDecrementExpression_0_0_0")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b);
        r = lineTerminator(b, l + 1);
        HmlParserUtil.exit_section_(b, m, null, r);
        return r;
    }


    //********************************************************
    //		newExpression -> NEW expression arguments?
    //********************************************************
    public static boolean newExpression(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "newExpression")) return false;
        if (!HmlParserUtil.nextTokenIsSmart(b, NEW)) return false;
        boolean r, p;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, HmlParserUtil._NONE_, null);
        // Pinned on NEW, so the node is kept once the keyword is consumed even if the constructor
        // expression is missing.
        r = HmlParserUtil.consumeTokenSmart(b, NEW);
        p = r; // pin = 1
        // Parsing at 15 lets member access bind but not a call: for new A.B(x), the operand
        // becomes MEMBER_EXPRESSION(A.B) and the parentheses are left for newExpression_1.
        r = r && expression(b, l, 15);
        // newExpression_1 always returns true, so new without parentheses still makes a complete
        // NEW_EXPRESSION; a call after that is applied by the caller's loop as a CALL_EXPRESSION
        // around it.
        r = p && HmlParserUtil.report_error_(b, newExpression_1(b, l + 1)) && r;
        HmlParserUtil.exit_section_(b, l, m, NEW_EXPRESSION, r, p, null);
        return r || p;
    }

    // arguments?
    private static boolean newExpression_1(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "newExpression_1")) return false;
        // Result ignored because the argument list is optional.
        arguments(b, l + 1);
        return true;
    }


    //********************************************************
    //		memberExpression -> expression (DOT identifierName | OPENING_BRACKET expression CLOSING_BRACKET)
    //********************************************************
    private static boolean memberExpression_0(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "memberExpression_0")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b);
        // Dot access is tried first, bracket indexing second; each starts with a different token,
        // and each rewinds on its own if incomplete.
        r = memberExpression_0_0(b, l + 1);
        if (!r) r = memberExpression_0_1(b, l + 1);
        HmlParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOT identifierName
    private static boolean memberExpression_0_0(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "memberExpression_0_0")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b);
        // identifierName accepts KEYWORD as well as JS_IDENTIFIER, so a member name after DOT may
        // be a keyword token.
        r = HmlParserUtil.consumeTokenSmart(b, DOT);
        r = r && identifierName(b, l + 1);
        HmlParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // OPENING_BRACKET expression CLOSING_BRACKET
    private static boolean memberExpression_0_1(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "memberExpression_0_1")) return false;
        boolean r;
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b);
        // The index inside the brackets is a full-range expression, so assignments and ternaries
        // are allowed there.
        r = HmlParserUtil.consumeTokenSmart(b, OPENING_BRACKET);
        r = r && expression(b, l + 1, -1);
        r = r && HmlParserUtil.consumeToken(b, CLOSING_BRACKET);
        HmlParserUtil.exit_section_(b, m, null, r);
        return r;
    }


    //********************************************************
    //		primaryExpression -> UNDEFINED | NULL | THIS | SUPER | literal | arrayLiteral | objectLiteral
    //		 | parenthesizedExpression | JS_IDENTIFIER
    //********************************************************
    public static boolean primaryExpression(PsiBuilder b, int l) {
        if (!HmlParserUtil.recursion_guard_(b, l, "primaryExpression")) return false;
        boolean r;
        // The _COLLAPSE_ kind with PRIMARY_EXPRESSION lets a primary that is only another node of
        // the expression family, such as a PARENTHESIZED_EXPRESSION, stand on its own without an
        // extra PRIMARY_EXPRESSION wrapper.
        PsiBuilder.Marker m = HmlParserUtil.enter_section_(b, l, HmlParserUtil._COLLAPSE_, PRIMARY_EXPRESSION, "<primary expression>");
        // Keyword-like tokens are checked first, then the rules for literals, arrays, objects and
        // parentheses; each begins with a different token, so the first match is the only one
        // possible.
        r = HmlParserUtil.consumeTokenSmart(b, UNDEFINED);
        if (!r) r = HmlParserUtil.consumeTokenSmart(b, NULL);
        if (!r) r = HmlParserUtil.consumeTokenSmart(b, THIS);
        if (!r) r = HmlParserUtil.consumeTokenSmart(b, SUPER);
        if (!r) r = literal(b, l + 1);
        if (!r) r = arrayLiteral(b, l + 1);
        if (!r) r = objectLiteral(b, l + 1);
        if (!r) r = parenthesizedExpression(b, l + 1);
        // A plain JS_IDENTIFIER comes last; on total failure the section rolls back and expression
        // sees no operand.
        if (!r) r = HmlParserUtil.consumeTokenSmart(b, JS_IDENTIFIER);
        HmlParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // Each recovery rule is wrapped as a GeneratedParserUtilBase.Parser object so it can be handed
    // to exit_section_; the wrapper adds one to the depth like any other call.
    final static GeneratedParserUtilBase.Parser recoverAttr_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) { return recoverAttr(b, l + 1);}
    };
    final static GeneratedParserUtilBase.Parser recoverElement_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) { return recoverElement(b, l + 1);}
    };
    final static GeneratedParserUtilBase.Parser recoverEndTag_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) { return recoverEndTag(b, l + 1);}
    };
    final static GeneratedParserUtilBase.Parser recoverHeader_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) { return recoverHeader(b, l + 1);}
    };
    final static GeneratedParserUtilBase.Parser recoverStartTag_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) { return recoverStartTag(b, l + 1);}
    };
}
