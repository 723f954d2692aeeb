/*
 * Parses interface-description files (sequenceable and interface declarations, then one interface
 * with method declarations) into a PSI tree using the generated-parser helpers. Each grammar rule
 * is a static method that opens a marker section, consumes tokens or calls sub-rules, then closes
 * the section with its element type and returns whether it matched. The builder carries a set of
 * interface names that interface_declaration and interface_definition fill and interface_type
 * reads, so whether an identifier counts as an interface type depends on what came earlier in the
 * file. Pinned rules keep partly matched constructs and report their missing parts, and two
 * recovery parsers skip broken input so later declarations still parse.
 */
package com.huawei.histudio.zidl.parser;

import static com.huawei.histudio.zidl.psi.ZidlTypes.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase.*;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class ZidlParser implements PsiParser, LightPsiParser {

    // Names of the interfaces the file declares ("interface a.b.IName;") or defines. A type written as
    // such a name is an interface type; any other name is a sequenceable type.
    private static final Key<Set<String>> INTERFACE_NAMES = Key.create("ZidlParser.INTERFACE_NAMES");

    // Builds the tree through parseLight, then returns the finished AST from the builder.
    public ASTNode parse(IElementType t, PsiBuilder b) {
        parseLight(t, b);
        return b.getTreeBuilt();
    }

    // The root section eats any unparsed tail (TRUE_CONDITION), so the whole input lands under t.
    public void parseLight(IElementType t, PsiBuilder b) {
        boolean r;
        // adapt_builder_ returns a builder that the section helpers below rely on for marker and
        // error tracking; it replaces b for the rest of the parse.
        b = adapt_builder_(t, b, this, null);
        // A new name set for each parse, stored on the builder so the static rule methods can
        // reach it. It must be in place before parse_root_, because interface_type reads it and
        // the declaration rules add to it.
        b.putUserData(INTERFACE_NAMES, new HashSet<>());
        PsiBuilder.Marker m = enter_section_(b, 0, _COLLAPSE_, null);
        r = parse_root_(t, b);
        exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
    }

    protected boolean parse_root_(IElementType t, PsiBuilder b) {
        return parse_root_(t, b, 0);
    }

    // Each rule passes l + 1 to the rules it calls, so l is the nesting depth that
    // recursion_guard_ checks before every rule runs.
    static boolean parse_root_(IElementType t, PsiBuilder b, int l) {
        return statements(b, l + 1);
    }

    // primitive_type tests the current token against this set in one lookup instead of trying
    // eight consumeToken calls.
    private static final TokenSet PRIMITIVE_TYPES = TokenSet.create(BOOLEAN, BYTE, SHORT, INT, LONG, FLOAT, DOUBLE, STRING);

    //********************************************************
    //		comment -> LINECOMMENT | BLOCK_COMMENT
    //********************************************************
    public static boolean comment(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "comment")) return false;
        // The frame name "<comment>" is what an error message lists as expected; the quick token
        // check returns false before any marker is opened.
        if (!nextTokenIs(b, "<comment>", BLOCK_COMMENT, LINECOMMENT)) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, COMMENT, "<comment>");
        // Either token alone makes a COMMENT node; LINECOMMENT is simply tried first.
        r = consumeToken(b, LINECOMMENT);
        if (!r) r = consumeToken(b, BLOCK_COMMENT);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    //********************************************************
    //		formal_parameter -> '[' formal_parameter_attribute ']' type IDENT
    //********************************************************
    public static boolean formal_parameter(PsiBuilder b, int l) {
        // Pinned on '[': a parameter that begins is kept, with errors for what it lacks.
        if (!recursion_guard_(b, l, "formal_parameter")) return false;
        if (!nextTokenIs(b, "<formal parameter>", OPENINDEX)) return false;
        boolean r, p;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, FORMAL_PARAMETER, "<formal parameter>");
        r = consumeToken(b, OPENINDEX);
        p = r; // pin = 1
        // report_error_ records an error for a missing attribute but passes the result on. The
        // steps below still run while p holds, and r stays false after the first miss.
        r = r && report_error_(b, formal_parameter_attribute(b, l + 1));
        // In the form p && step && r, the step runs before r is checked, so a later part is still
        // consumed even when an earlier one was missing. For example, "[] int x" reports the
        // missing attribute and still reads ']', int and x.
        r = p && report_error_(b, consumeToken(b, CLOSEINDEX)) && r;
        r = p && report_error_(b, type(b, l + 1)) && r;
        // The last part is not wrapped in report_error_; with r false and p true, exit_section_
        // reports it when it closes the pinned section.
        r = p && consumeToken(b, IDENT) && r;
        exit_section_(b, l, m, r, p, null);
        // Returning r || p tells the caller the parameter matched once '[' was consumed, so
        // formal_parameters keeps the partial node instead of rolling it back.
        return r || p;
    }

    //********************************************************
    //		formal_parameter_attribute -> IN | OUT | INOUT
    //********************************************************
    public static boolean formal_parameter_attribute(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "formal_parameter_attribute")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, FORMAL_PARAMETER_ATTRIBUTE, "<formal parameter attribute>");
        // Exactly one of the three direction keywords. There is no quick token check, so on any
        // other token the section opens and then fails.
        r = consumeToken(b, IN);
        if (!r) r = consumeToken(b, OUT);
        if (!r) r = consumeToken(b, INOUT);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    //********************************************************
    //		formal_parameters -> formal_parameter (',' formal_parameter)*
    //********************************************************
    public static boolean formal_parameters(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "formal_parameters")) return false;
        // Every parameter starts with '[', so any other token means there is no list, and nothing
        // is opened.
        if (!nextTokenIs(b, OPENINDEX)) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = formal_parameter(b, l + 1);
        // The tail loop always returns true, so the list matches whenever its first parameter
        // does.
        r = r && formal_parameters_1(b, l + 1);
        exit_section_(b, m, FORMAL_PARAMETERS, r);
        return r;
    }

    // (',' formal_parameter)*
    private static boolean formal_parameters_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "formal_parameters_1")) return false;
        while (true) {
            int c = current_position_(b);
            if (!formal_parameters_1_0(b, l + 1)) break;
            // Stops the loop when an iteration consumed no tokens, which would otherwise repeat
            // forever.
            if (!empty_element_parsed_guard_(b, "formal_parameters_1", c)) break;
        }
        return true;
    }

    // ',' formal_parameter, pinned on ','
    private static boolean formal_parameters_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "formal_parameters_1_0")) return false;
        boolean r, p;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, COMMA);
        // Once the ',' is consumed the item is pinned. So "[in] int a," with nothing after the
        // comma keeps the comma and reports the missing parameter instead of rolling back.
        p = r; // pin = 1
        r = r && formal_parameter(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    //********************************************************
    //		interface_attribute -> ONEWAY
    //********************************************************
    public static boolean interface_attribute(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interface_attribute")) return false;
        if (!nextTokenIs(b, ONEWAY)) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, ONEWAY);
        exit_section_(b, m, INTERFACE_ATTRIBUTE, r);
        return r;
    }

    //********************************************************
    //		interface_attributes -> interface_attribute (',' interface_attribute)*
    //********************************************************
    public static boolean interface_attributes(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interface_attributes")) return false;
        if (!nextTokenIs(b, ONEWAY)) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = interface_attribute(b, l + 1);
        // The while (r) condition only decides whether the loop starts; r never changes inside it,
        // and the loop ends through break.
        while (r) {
            int c = current_position_(b);
            if (!interface_attributes_1_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "interface_attributes_1", c)) break;
        }
        exit_section_(b, m, INTERFACE_ATTRIBUTES, r);
        return r;
    }

    // ',' interface_attribute
    private static boolean interface_attributes_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interface_attributes_1_0")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        // Not pinned, so a ',' without an attribute after it is rolled back. In "[oneway,]" the
        // ',' is left where interface_attributes_declaration expects ']', and the error is
        // reported there.
        r = consumeToken(b, COMMA);
        r = r && interface_attribute(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    //********************************************************
    //		interface_attributes_declaration -> '[' interface_attributes ']'
    //********************************************************
    public static boolean interface_attributes_declaration(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interface_attributes_declaration")) return false;
        if (!nextTokenIs(b, OPENINDEX)) return false;
        boolean r, p;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, INTERFACE_ATTRIBUTES_DECLARATION, null);
        r = consumeToken(b, OPENINDEX);
        p = r; // pin = 1
        // An empty "[]" gets an error for the missing attributes, yet ']' is still consumed
        // because the step after it runs while p holds.
        r = r && report_error_(b, interface_attributes(b, l + 1));
        r = p && consumeToken(b, CLOSEINDEX) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    //********************************************************
    //		interface_declaration -> INTERFACE namespaces interface_name ';'
    //********************************************************
    public static boolean interface_declaration(PsiBuilder b, int l) {
        // Not pinned: up to its ';' it reads like the head of the interface definition, which is
        // tried next when this fails.
        if (!recursion_guard_(b, l, "interface_declaration")) return false;
        if (!nextTokenIs(b, INTERFACE)) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, INTERFACE);
        r = r && namespaces(b, l + 1);
        // The name is read before interface_name consumes it, since getTokenText returns the
        // current token. It stays null when an earlier part failed or no IDENT follows.
        String name = r && nextTokenIsSmart(b, IDENT) ? b.getTokenText() : null;
        r = r && interface_name(b, l + 1);
        r = r && consumeToken(b, SEMI);
        exit_section_(b, m, INTERFACE_DECLARATION, r);
        // Recorded only after the whole declaration matched, so a rolled-back attempt adds
        // nothing. "interface a.b.IFoo;" adds "IFoo", because namespaces took "a." and "b." and
        // the stored name has no namespace part.
        if (r) b.getUserData(INTERFACE_NAMES).add(name);
        return r;
    }

    //********************************************************
    //		interface_definition -> interface_attributes_declaration? INTERFACE namespaces interface_name
    //		                        '{' method_declarations? '}'
    //********************************************************
    public static boolean interface_definition(PsiBuilder b, int l) {
        // Pinned on INTERFACE: the parts after it are each reported when missing, and parsing goes on.
        if (!recursion_guard_(b, l, "interface_definition")) return false;
        // A definition may begin with '[' for its attributes or with INTERFACE itself.
        if (!nextTokenIs(b, "<interface definition>", INTERFACE, OPENINDEX)) return false;
        boolean r, p;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, INTERFACE_DEFINITION, "<interface definition>");
        r = interface_definition_0(b, l + 1);
        r = r && consumeToken(b, INTERFACE);
        // interface_definition_0 always returns true, so r here depends only on INTERFACE. The
        // optional attributes count as part 1, which is why the pin is on part 2.
        p = r; // pin = 2
        r = r && report_error_(b, namespaces(b, l + 1));
        // The name is added to the set as soon as it is consumed, before the body is parsed, so
        // methods in the body can use the interface's own name as an interface type.
        r = p && report_error_(b, interface_definition_3(b, l + 1)) && r;
        r = p && report_error_(b, consumeToken(b, OPENBRACE)) && r;
        r = p && report_error_(b, interface_definition_5(b, l + 1)) && r;
        r = p && consumeToken(b, CLOSEBRACE) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // interface_attributes_declaration?
    private static boolean interface_definition_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interface_definition_0")) return false;
        // The result is dropped because the attributes are optional. A '[' that starts them is
        // pinned inside, so a broken attribute list is still kept as a node.
        interface_attributes_declaration(b, l + 1);
        return true;
    }

    // interface_name, remembered as declared
    private static boolean interface_definition_3(PsiBuilder b, int l) {
        // Has no recursion guard or marker of its own: it passes l on unchanged and leaves the
        // INTERFACE_NAME section to interface_name.
        if (!nextTokenIs(b, IDENT)) return false;
        String name = b.getTokenText();
        boolean r = interface_name(b, l);
        // Adds to the same set as interface_declaration. Declaring and defining one name adds it
        // twice, which the set holds as a single entry.
        if (r) b.getUserData(INTERFACE_NAMES).add(name);
        return r;
    }

    // method_declarations?
    private static boolean interface_definition_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interface_definition_5")) return false;
        // method_declarations returns false for an empty body; dropping the result lets "{ }"
        // parse as a valid body.
        method_declarations(b, l + 1);
        return true;
    }

    //********************************************************
    //		interface_name -> IDENT
    //********************************************************
    public static boolean interface_name(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interface_name")) return false;
        if (!nextTokenIs(b, IDENT)) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, IDENT);
        exit_section_(b, m, INTERFACE_NAME, r);
        return r;
    }

    //********************************************************
    //		interface_type -> interface_name      (an IDENT declared as an interface)
    //********************************************************
    public static boolean interface_type(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interface_type")) return false;
        if (!nextTokenIs(b, IDENT)) return false;
        // This is the only check that looks past the token type: an IDENT is an interface type
        // only when its text is in the name set. With "interface a.IFoo;" earlier, IFoo becomes
        // INTERFACE_TYPE, while Bar fails here and is taken by sequenceable_type. A name used
        // before its declaration is read is also treated as sequenceable.
        if (!b.getUserData(INTERFACE_NAMES).contains(b.getTokenText())) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = interface_name(b, l + 1);
        exit_section_(b, m, INTERFACE_TYPE, r);
        return r;
    }

    //********************************************************
    //		list_type -> LIST '<' type '>'
    //********************************************************
    public static boolean list_type(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "list_type")) return false;
        if (!nextTokenIs(b, LIST)) return false;
        boolean r, p;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, LIST_TYPE, null);
        r = consumeToken(b, LIST);
        p = r; // pin = 1
        // After LIST the node is pinned, so "List<int" keeps its LIST_TYPE node and reports the
        // missing '>'.
        r = r && report_error_(b, consumeToken(b, OPENTEMPLATE));
        r = p && report_error_(b, type(b, l + 1)) && r;
        r = p && consumeToken(b, CLOSETEMPLATE) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    //********************************************************
    //		map_type -> MAP '<' type ',' type '>'
    //********************************************************
    public static boolean map_type(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "map_type")) return false;
        if (!nextTokenIs(b, MAP)) return false;
        boolean r, p;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MAP_TYPE, null);
        r = consumeToken(b, MAP);
        p = r; // pin = 1
        r = r && report_error_(b, consumeToken(b, OPENTEMPLATE));
        r = p && report_error_(b, type(b, l + 1)) && r;
        // A missing ',' is reported but the second type is still attempted, so "Map<int string>"
        // still yields both TYPE nodes.
        r = p && report_error_(b, consumeToken(b, COMMA)) && r;
        r = p && report_error_(b, type(b, l + 1)) && r;
        r = p && consumeToken(b, CLOSETEMPLATE) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    //********************************************************
    //		method_attribute -> ONEWAY
    //********************************************************
    public static boolean method_attribute(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "method_attribute")) return false;
        if (!nextTokenIs(b, ONEWAY)) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, ONEWAY);
        exit_section_(b, m, METHOD_ATTRIBUTE, r);
        return r;
    }

    //********************************************************
    //		method_attributes -> method_attribute (',' method_attribute)*
    //********************************************************
    public static boolean method_attributes(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "method_attributes")) return false;
        // Only ONEWAY can start the list, so the quick check fails on any other token without
        // opening a marker.
        if (!nextTokenIs(b, ONEWAY)) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = method_attribute(b, l + 1);
        // As in interface_attributes, r is fixed before the loop and only break ends it.
        while (r) {
            int c = current_position_(b);
            if (!method_attributes_1_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "method_attributes_1", c)) break;
        }
        exit_section_(b, m, METHOD_ATTRIBUTES, r);
        return r;
    }

    // ',' method_attribute
    private static boolean method_attributes_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "method_attributes_1_0")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        // Not pinned, so a trailing ',' is rolled back and left for method_attributes_declaration
        // to report where it expects ']'.
        r = consumeToken(b, COMMA);
        r = r && method_attribute(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    //********************************************************
    //		method_attributes_declaration -> '[' method_attributes ']'
    //********************************************************
    public static boolean method_attributes_declaration(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "method_attributes_declaration")) return false;
        if (!nextTokenIs(b, OPENINDEX)) return false;
        boolean r, p;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, METHOD_ATTRIBUTES_DECLARATION, null);
        r = consumeToken(b, OPENINDEX);
        p = r; // pin = 1
        // Same shape as the interface attribute list: an empty "[]" is reported, but ']' is still
        // consumed.
        r = r && report_error_(b, method_attributes(b, l + 1));
        r = p && consumeToken(b, CLOSEINDEX) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    //********************************************************
    //		method_declaration -> method_attributes_declaration? result_type method_declarator ';'
    //********************************************************
    public static boolean method_declaration(PsiBuilder b, int l) {
        // Pinned on the result type. A broken declaration keeps its tokens up to and with its ';'
        // (or up to the '}' of the interface), so the next declaration parses on its own.
        if (!recursion_guard_(b, l, "method_declaration")) return false;
        boolean r, p;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, METHOD_DECLARATION, "<method declaration>");
        // The optional attributes always succeed, so r here is true, and the pin on part 2 is
        // taken only once result_type matches.
        r = method_declaration_0(b, l + 1);
        // Without a result type the section is not pinned and rolls back, leaving the tokens for
        // the skip in method_declarations.
        r = r && result_type(b, l + 1);
        p = r; // pin = 2
        r = r && report_error_(b, method_declarator(b, l + 1));
        r = p && consumeToken(b, SEMI) && r;
        // The skip parser is passed only for a pinned failure; a full match or an unpinned miss
        // passes null and eats nothing more. For "void f(] ; void g();" the declaration is kept
        // with an error, then ']' and ';' are skipped and parsing resumes at the second void.
        exit_section_(b, l, m, r, p, !r && p ? skip_through_semi_() : null);
        return r || p;
    }

    // method_attributes_declaration?
    private static boolean method_declaration_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "method_declaration_0")) return false;
        method_attributes_declaration(b, l + 1);
        return true;
    }

    // Skips tokens up to and with the next ';', or up to a '}'; a fresh one for each use.
    private static Parser skip_through_semi_() {
        // The one-element array carries the ';' position across calls, since the anonymous class
        // can only capture an effectively final local. This state is why one parser cannot serve
        // two uses.
        final int[] semi = {-1};
        return new Parser() {
            public boolean parse(PsiBuilder b, int l) {
                // After the ';' is recorded, the answer is true only while still at that ';'. So
                // the ';' itself is eaten, and skipping stops at the token after it.
                if (semi[0] >= 0) return current_position_(b) == semi[0];
                // A '}' stops skipping without being eaten, so the interface definition still
                // finds its closing brace.
                if (nextTokenIsSmart(b, CLOSEBRACE)) return false;
                if (nextTokenIsSmart(b, SEMI)) semi[0] = current_position_(b);
                return true;
            }
        };
    }

    //********************************************************
    //		method_declarations -> (comment | method_declaration)*
    //********************************************************
    public static boolean method_declarations(PsiBuilder b, int l) {
        // Anything else before the closing '}' is skipped up to its ';' as an error, and the list goes on.
        if (!recursion_guard_(b, l, "method_declarations")) return false;
        // r stays false when the loop body never runs, so an empty body returns false.
        boolean r = false;
        PsiBuilder.Marker m = enter_section_(b);
        // The loop ends at end of input or at '}', which is left for interface_definition to
        // consume.
        while (!b.eof() && !nextTokenIsSmart(b, CLOSEBRACE)) {
            int c = current_position_(b);
            // A comment is tried before a method declaration. When neither matches, an empty
            // failed section is opened whose exit runs the ';' skip, so one bad statement does not
            // end the list.
            if (!comment(b, l + 1) && !method_declaration(b, l + 1)) {
                PsiBuilder.Marker skipped = enter_section_(b, l, _NONE_);
                exit_section_(b, l, skipped, false, false, skip_through_semi_());
            }
            // Breaks out if an iteration consumed nothing, so the loop cannot spin on the same
            // token.
            if (!empty_element_parsed_guard_(b, "method_declarations", c)) break;
            // Any iteration that consumed tokens counts, even one that only skipped bad input.
            r = true;
        }
        exit_section_(b, m, METHOD_DECLARATIONS, r);
        return r;
    }

    //********************************************************
    //		method_declarator -> method_name '(' formal_parameters? ')'
    //********************************************************
    public static boolean method_declarator(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "method_declarator")) return false;
        if (!nextTokenIs(b, "<method declarator>", IDENT)) return false;
        boolean r, p;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, METHOD_DECLARATOR, "<method declarator>");
        r = method_name(b, l + 1);
        // Pinned on the method name: after it, a missing '(' or ')' is reported and the declarator
        // node is kept.
        p = r; // pin = 1
        r = r && report_error_(b, consumeToken(b, OPENPAREN));
        r = p && report_error_(b, method_declarator_2(b, l + 1)) && r;
        r = p && consumeToken(b, CLOSEPAREN) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // formal_parameters?
    private static boolean method_declarator_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "method_declarator_2")) return false;
        // formal_parameters only starts at '[', so "f()" yields no FORMAL_PARAMETERS node, and the
        // false result is dropped.
        formal_parameters(b, l + 1);
        return true;
    }

    //********************************************************
    //		method_name -> IDENT
    //********************************************************
    public static boolean method_name(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "method_name")) return false;
        if (!nextTokenIs(b, IDENT)) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, IDENT);
        exit_section_(b, m, METHOD_NAME, r);
        return r;
    }

    //********************************************************
    //		namespace -> IDENT
    //********************************************************
    public static boolean namespace(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "namespace")) return false;
        if (!nextTokenIs(b, IDENT)) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, IDENT);
        exit_section_(b, m, NAMESPACE, r);
        return r;
    }

    //********************************************************
    //		namespaces -> (namespace '.')*
    //********************************************************
    public static boolean namespaces(PsiBuilder b, int l) {
        // Always succeeds; with no namespace the node is empty.
        if (!recursion_guard_(b, l, "namespaces")) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, NAMESPACES, null);
        while (true) {
            int c = current_position_(b);
            // Each iteration needs an IDENT followed by '.', so for "a.b.IFoo" it takes "a." and
            // "b.". At IFoo no '.' follows, so that attempt is rolled back and IFoo is left for
            // the name rule.
            if (!namespaces_0_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "namespaces_0", c)) break;
        }
        exit_section_(b, l, m, true, false, null);
        return true;
    }

    // namespace '.'
    private static boolean namespaces_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "namespaces_0_0")) return false;
        if (!nextTokenIs(b, IDENT)) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = namespace(b, l + 1);
        r = r && consumeToken(b, DOT);
        // A namespace without its '.' is rolled back as a whole, NAMESPACE node included.
        exit_section_(b, m, null, r);
        return r;
    }

    //********************************************************
    //		primitive_type -> BOOLEAN | BYTE | SHORT | INT | LONG | FLOAT | DOUBLE | STRING
    //********************************************************
    public static boolean primitive_type(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "primitive_type")) return false;
        // The quick check lists the same eight tokens as PRIMITIVE_TYPES, so the set test below
        // succeeds whenever this check passes.
        if (!nextTokenIs(b, "<primitive type>", BOOLEAN, BYTE, DOUBLE, FLOAT, INT, LONG, SHORT, STRING)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PRIMITIVE_TYPE, "<primitive type>");
        boolean r = PRIMITIVE_TYPES.contains(b.getTokenType());
        // The lexer is advanced directly, since the set test has already matched the token.
        if (r) b.advanceLexer();
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    //********************************************************
    //		result_type -> VOID | type
    //********************************************************
    public static boolean result_type(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "result_type")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RESULT_TYPE, "<result type>");
        // VOID is tried first and is accepted only here, not by type, so it cannot appear as a
        // parameter, list or map type.
        r = consumeToken(b, VOID);
        if (!r) r = type(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    //********************************************************
    //		sequenceable_class_declaration -> SEQUENCEABLE namespaces sequenceable_class_name ';'
    //********************************************************
    public static boolean sequenceable_class_declaration(PsiBuilder b, int l) {
        // Pinned on SEQUENCEABLE; a broken one is skipped up to the next declaration or '['.
        if (!recursion_guard_(b, l, "sequenceable_class_declaration")) return false;
        if (!nextTokenIs(b, SEQUENCEABLE)) return false;
        boolean r, p;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, SEQUENCEABLE_CLASS_DECLARATION, null);
        r = consumeToken(b, SEQUENCEABLE);
        p = r; // pin = 1
        r = r && report_error_(b, namespaces(b, l + 1));
        r = p && report_error_(b, sequenceable_class_name(b, l + 1)) && r;
        r = p && consumeToken(b, SEMI) && r;
        // The recovery parser consumes tokens while type_declaration_recover holds. For
        // "sequenceable a.Foo interface a.IBar;" the missing ';' is reported and skipping stops at
        // once on INTERFACE, so the next declaration parses normally.
        exit_section_(b, l, m, r, p, type_declaration_recover_parser_);
        return r || p;
    }

    // !(SEQUENCEABLE | INTERFACE | '[' | comment)
    static boolean type_declaration_recover(PsiBuilder b, int l) {
        // '[' is a stop token because an interface definition may begin with its attributes.
        // Comment tokens also stop it, so comments between declarations are still parsed as
        // comments.
        return !nextTokenIsSmart(b, SEQUENCEABLE, INTERFACE, OPENINDEX, LINECOMMENT, BLOCK_COMMENT);
    }

    //********************************************************
    //		sequenceable_class_name -> IDENT
    //********************************************************
    public static boolean sequenceable_class_name(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "sequenceable_class_name")) return false;
        if (!nextTokenIs(b, IDENT)) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, IDENT);
        exit_section_(b, m, SEQUENCEABLE_CLASS_NAME, r);
        return r;
    }

    //********************************************************
    //		sequenceable_type -> sequenceable_class_name
    //********************************************************
    public static boolean sequenceable_type(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "sequenceable_type")) return false;
        if (!nextTokenIs(b, IDENT)) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        // Any IDENT is accepted here; type tries this alternative last, after interface_type has
        // turned away names in the interface set.
        r = sequenceable_class_name(b, l + 1);
        exit_section_(b, m, SEQUENCEABLE_TYPE, r);
        return r;
    }

    //********************************************************
    //		statements -> comment* type_declarations? interface_definition comment*
    //********************************************************
    static boolean statements(PsiBuilder b, int l) {
        // Pinned once the declarations are read, so they stay even when no interface definition follows.
        if (!recursion_guard_(b, l, "statements")) return false;
        boolean r, p;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, STATEMENTS, null);
        // statements_0 and statements_1 both always return true, so p is set on every call, and a
        // missing interface definition is reported instead of failing the rule.
        r = statements_0(b, l + 1);
        r = r && statements_1(b, l + 1);
        p = r; // pin = 2
        r = r && interface_definition(b, l + 1);
        r = p && statements_0(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // comment*
    private static boolean statements_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "statements_0")) return false;
        while (true) {
            int c = current_position_(b);
            if (!comment(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "statements_0", c)) break;
        }
        return true;
    }

    // type_declarations?
    private static boolean statements_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "statements_1")) return false;
        // The result is dropped, so a file with no type declarations goes straight to the
        // interface definition.
        type_declarations(b, l + 1);
        return true;
    }

    //********************************************************
    //		type -> primitive_type | list_type | map_type | interface_type | sequenceable_type
    //********************************************************
    public static boolean type(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, TYPE, "<type>");
        // Order matters. Primitives and the LIST and MAP keywords come first, then interface_type
        // before sequenceable_type, because both accept an IDENT and only the name set tells them
        // apart. In the other order, every name would be sequenceable.
        r = primitive_type(b, l + 1);
        if (!r) r = list_type(b, l + 1);
        if (!r) r = map_type(b, l + 1);
        if (!r) r = interface_type(b, l + 1);
        if (!r) r = sequenceable_type(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    //********************************************************
    //		type_declarations -> (comment | interface_declaration | sequenceable_class_declaration)+
    //********************************************************
    public static boolean type_declarations(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "type_declarations")) return false;
        boolean r = false;
        PsiBuilder.Marker m = enter_section_(b);
        while (true) {
            int c = current_position_(b);
            // For "interface a.IFoo {", interface_declaration fails at the missing ';' and rolls
            // back, and sequenceable_class_declaration does not start. The loop then ends, leaving
            // the tokens for interface_definition; a leading '[' ends the loop the same way.
            if (!comment(b, l + 1) && !interface_declaration(b, l + 1)
                    && !sequenceable_class_declaration(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "type_declarations", c)) break;
            // r is true once any entry matched; with none the rule returns false, which
            // statements_1 ignores.
            r = true;
        }
        exit_section_(b, m, TYPE_DECLARATIONS, r);
        return r;
    }

    // A single shared instance is enough because it holds no state, unlike the skip parser. It
    // evaluates the recovery predicate one level deeper.
    static final Parser type_declaration_recover_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return type_declaration_recover(b, l + 1);
        }
    };
}
