/*
 * Builds the PSI tree of a JavaScript file from its token stream. parse enters at program, which
 * hands each item to sourceElement and on down through statements to expressions; each rule opens
 * a marker and closes it with its node type once its tokens are read. isArrowAhead and isForIn,
 * and the rollbacks in methodDefinition, objectKeyValue and classElement, try a token sequence and
 * undo it, so a rule can be chosen before any node is made. The only state passed along is the
 * PsiBuilder plus the depth l that recursion_guard_ checks; the static maps only translate
 * operator tokens into node types. Many rules consume their first token with an unchecked
 * advanceLexer because their caller already tested it, so they must be reached only through that
 * dispatch.
 */
package com.huawei.ace.language.parser;

import static com.huawei.ace.language.psi.JavaScriptTypes.*;
import static com.huawei.ace.language.psi.impl.JavaScriptParserUtil.*;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.HashMap;
import java.util.Map;

/**
 * Recursive-descent parser of JavaScript, one method per grammar rule, on the parser runtime that
 * JavaScriptParserUtil extends. The grammar of each rule stands above its method. Whatever the root type asked
 * for (the file, or a code fragment's partial element), the root holds a program.
 * Expressions are parsed by precedence: each node marker of a binary or postfix operator is preceded by the next
 * one, so "a - b - c" nests as "(a - b) - c". Missing parts of a rule whose first token matched are reported in
 * place ("X expected, got 'y'") and the rule goes on; a token that starts no statement becomes an error element.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedReturnValue"})
public class JavaScriptParser implements PsiParser, LightPsiParser {
    // These three tokens start a declaration, both where statement dispatches and in a for head
    // (forStatement, isForIn).
    private static final TokenSet VARIABLE_KINDS = TokenSet.create(VAR, LET, CONST);
    /** Keywords that are names where a name is expected ("async", "from", "of" ...). */
    private static final TokenSet CONTEXTUAL_NAMES = TokenSet.create(IDENTIFIER, AS, ASYNC, FROM, OF, LET, STATIC,
        AWAIT);
    /** Tokens that are property names after "." or in an object: identifiers and every keyword. */
    private static final TokenSet NAMES = TokenSet.create(IDENTIFIER, AS, ASYNC, AWAIT, BREAK, CASE, CATCH, CLASS,
        CONST, CONTINUE, DEBUGGER, DEFAULT, DELETE, DO, ELSE, EXPORT, EXTENDS, FALSE, FINALLY, FOR, FROM, FUNCTION,
        IF, IMPORT, IN, INSTANCEOF, LET, NEW, NULL, OF, RETURN, STATIC, SUPER, SWITCH, THIS, THROW, TRUE, TRY, TYPEOF,
        UNDEFINED, VAR, VOID, WHILE, WITH);
    // These four numeric token kinds are accepted by literal, key and propertyName alike.
    private static final TokenSet NUMBERS = TokenSet.create(DEC_LITERAL, HEX_INTEGER, OCT_INTEGER, BIN_INTEGER);
    // Both quote styles; an import specifier must be one of these.
    private static final TokenSet STRINGS = TokenSet.create(DSTRING, SSTRING);
    // OPENERS and CLOSERS drive the depth count in skipBalanced. isForIn also uses OPENERS, minus
    // "(", to spot a destructuring pattern.
    private static final TokenSet OPENERS = TokenSet.create(OPEN_PARENTHESIS, OPENING_BRACKET, OPENING_BRACE);
    private static final TokenSet CLOSERS = TokenSet.create(CLOSE_PARENTHESIS, CLOSING_BRACKET, CLOSING_BRACE);

    // Maps each assignment operator token to the node type that assignExpression closes its marker
    // with. A null lookup means no assignment follows. The map is built by operators, so the
    // arguments alternate between token and node type.
    private static final Map<IElementType, IElementType> ASSIGNMENTS = operators(ASSIGN, ASSIGN_EXPRESSION,
        STAR_ASSIGN, MULTIPLY_ASSIGN_EXPRESSION, SLASH_ASSIGN, DIVIDE_ASSIGN_EXPRESSION, PERCENT_ASSIGN,
        MODULO_ASSIGN_EXPRESSION, PLUS_ASSIGN, PLUS_ASSIGN_EXPRESSION, MINUS_ASSIGN, MINUS_ASSIGN_EXPRESSION,
        LESS_LESS_ASSIGN, LEFT_SHIFT_ASSIGN_EXPRESSION, GREATER_GREATER_ASSIGN, SIGNED_RIGHT_SHIFT_ASSIGN_EXPRESSION,
        GREATER_GREATER_GREATER_ASSIGN, UNSIGNED_RIGHT_SHIFT_ASSIGN_EXPRESSION, AMP_ASSIGN, BIT_AND_ASSIGN_EXPRESSION,
        HAT_ASSIGN, BIT_XOR_ASSIGN_EXPRESSION, PIPE_ASSIGN, BIT_OR_ASSIGN_EXPRESSION, STAR_STAR_ASSIGN,
        EXPONENTIATION_ASSIGN_EXPRESSION);

    /** Binary operators from the weakest level to the strongest; the last level (**) is right-associative. */
    @SuppressWarnings("unchecked")
    private static final Map<IElementType, IElementType>[] BINARY = new Map[] {
        operators(PIPE_PIPE, OR_EXPRESSION),
        operators(AMP_AMP, AND_EXPRESSION),
        operators(PIPE, BIT_OR_EXPRESSION),
        operators(HAT, BIT_XOR_EXPRESSION),
        operators(AMP, BIT_AND_EXPRESSION),
        operators(EQ_EQ, EQUAL_EXPRESSION, BANG_EQ, NOT_EQUAL_EXPRESSION, EQ_EQ_EQ, STRICT_EQUAL_EXPRESSION,
            BANG_EQ_EQ, STRICT_NOT_EQUAL_EXPRESSION),
        operators(LESS, LESS_THAN_EXPRESSION, GREATER, GREATER_THAN_EXPRESSION, LESS_EQ, LESS_OR_EQUAL_EXPRESSION,
            GREATER_EQ, GREATER_OR_EQUAL_EXPRESSION, INSTANCEOF, INSTANCEOF_EXPRESSION, IN, IN_EXPRESSION),
        operators(LESS_LESS, LEFT_SHIFT_EXPRESSION, GREATER_GREATER, SIGNED_RIGHT_SHIFT_EXPRESSION,
            GREATER_GREATER_GREATER, UNSIGNED_RIGHT_SHIFT_EXPRESSION),
        operators(PLUS, ADD_EXPRESSION, MINUS, SUBTRACT_EXPRESSION),
        operators(STAR, MULTIPLY_EXPRESSION, SLASH, DIVIDE_EXPRESSION, PERCENT, MODULO_EXPRESSION),
        operators(STAR_STAR, EXPONENTIATION_EXPRESSION)
    };

    // Maps prefix operator tokens to their node types; unaryExpression checks the current token
    // here before falling back to postfix. PLUS and MINUS appear both here and in BINARY, and the
    // parser's position picks the table. In "a - -b", the additive level of binaryExpression takes
    // the first minus; its right operand then reaches unaryExpression, which takes the second.
    private static final Map<IElementType, IElementType> UNARY = operators(DELETE, DELETE_EXPRESSION, VOID,
        VOID_EXPRESSION, TYPEOF, TYPEOF_EXPRESSION, PLUS, UNARY_PLUS_EXPRESSION, MINUS, UNARY_MINUS_EXPRESSION, TILDE,
        UNARY_BIT_NEGATE_EXPRESSION, BANG, UNARY_NEGATE_EXPRESSION, PLUS_PLUS, PRE_INCREMENT_EXPRESSION, MINUS_MINUS,
        PRE_DECREMENT_EXPRESSION, AWAIT, AWAIT_EXPRESSION);

    // Builds a token-to-node map from arguments that alternate token and node type. They must come
    // in full pairs: an odd count makes tokenAndNode[i + 1] throw ArrayIndexOutOfBoundsException.
    // If a token repeats, its last node type wins.
    private static Map<IElementType, IElementType> operators(IElementType... tokenAndNode) {
        Map<IElementType, IElementType> map = new HashMap<>();
        for (int i = 0; i < tokenAndNode.length; i += 2) {
            map.put(tokenAndNode[i], tokenAndNode[i + 1]);
        }
        return map;
    }

    // This is the platform's entry point. It fills the builder through parseLight and returns the
    // finished tree, whose root has type t.
    public ASTNode parse(IElementType t, PsiBuilder b) {
        parseLight(t, b);
        return b.getTreeBuilt();
    }

    // Opens the root section; exit_section_ with TRUE_CONDITION takes any tail left, so all input lands under t.
    public void parseLight(IElementType t, PsiBuilder b) {
        // adapt_builder_ returns the builder that the parser runtime works on. b is reassigned so
        // that every later call uses it and not the original.
        b = adapt_builder_(t, b, this, null);
        PsiBuilder.Marker m = enter_section_(b, 0, _NONE_, null);
        // The depth starts at 1 and each nested rule adds one. recursion_guard_ compares it
        // against the runtime's limit.
        boolean r = program(b, 1);
        exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
    }

    // ---------------------------------------------------------------- helpers

    private static boolean expect(PsiBuilder b, IElementType token) {
        // If token is current, it is consumed. Otherwise consumeToken has already recorded it as
        // an expected variant, and report_error_ reports the error at this spot. The trailing "&&
        // false" makes the result false whatever report_error_ returns, so callers can skip the
        // parts that depend on the missing token.
        return consumeToken(b, token) || report_error_(b, false) && false;
    }

    private static void done(PsiBuilder.Marker m, IElementType type) {
        m.done(type);
    }

    // Turns the current token into an error element saying what was expected here.
    private static void skipBad(PsiBuilder b, String expected) {
        // The error element spans exactly one token, so every call makes progress. The loops in
        // program, statementList, caseBlock and classRule rely on this to end on input they cannot
        // parse. For example, a stray ")" becomes "<statement> expected, got ')'".
        PsiBuilder.Marker m = b.mark();
        String text = b.getTokenText();
        b.advanceLexer();
        m.error(expected + " expected, got '" + text + "'");
    }

    // A name token (remapped to IDENTIFIER): an identifier or a contextual keyword, or with any, every keyword.
    private static boolean name(PsiBuilder b, boolean any) {
        // any chooses NAMES (every keyword) instead of CONTEXTUAL_NAMES. On a miss nothing is
        // consumed and IDENTIFIER is added to the expected variants. For example, "let if = 1"
        // fails here because any is false, while "obj.if" succeeds because identifierName passes
        // true.
        if (!(any ? NAMES : CONTEXTUAL_NAMES).contains(b.getTokenType())) {
            addVariant(b, IDENTIFIER);
            return false;
        }
        // A keyword accepted as a name is re-typed to IDENTIFIER, so in "x.of" the tree shows "of"
        // as an identifier leaf rather than the OF keyword.
        b.remapCurrentToken(IDENTIFIER);
        b.advanceLexer();
        return true;
    }

    // Skips a bracketed group from its opener to the matching closer (for look-ahead only).
    private static void skipBalanced(PsiBuilder b) {
        // All three bracket kinds, plus the DOLLAR_LBRACE of a template substitution, are counted
        // together; a DOLLAR_LBRACE is closed by CLOSING_BRACE. The do-while advances at least
        // once, so the caller must stand on an opener. The loop stops right after the matching
        // closer, or at end of input. On "(a, (b)) =>" the depth goes 1, 2, 1, 0 and the builder
        // stops on "=>".
        int depth = 0;
        do {
            if (OPENERS.contains(b.getTokenType()) || b.getTokenType() == DOLLAR_LBRACE) {
                depth++;
            } else if (CLOSERS.contains(b.getTokenType())) {
                depth--;
            }
            b.advanceLexer();
        } while (depth > 0 && !b.eof());
    }

    // Moves skip tokens forward, then past either a parenthesized group or a single contextual
    // name, and reports whether "=>" comes next. rollbackTo returns the builder to where it
    // started whatever the answer. "(x, y) => x" skips "(x, y)" and finds "=>"; "(x) + 1" finds
    // "+" and gives false.
    private static boolean isArrowAfter(PsiBuilder b, int skip) {
        PsiBuilder.Marker m = b.mark();
        for (int i = 0; i < skip; i++) {
            b.advanceLexer();
        }
        if (b.getTokenType() == OPEN_PARENTHESIS) {
            skipBalanced(b);
        } else if (CONTEXTUAL_NAMES.contains(b.getTokenType())) {
            b.advanceLexer();
        }
        boolean r = b.getTokenType() == EQ_GT;
        m.rollbackTo();
        return r;
    }

    // True if an arrow function starts here: [async] (name | "(" ... ")") "=>".
    private static boolean isArrowAhead(PsiBuilder b) {
        IElementType t = b.getTokenType();
        // An "async" not directly followed by "=>" is treated as a prefix, so the test starts one
        // token later: "async (x) => x" is checked from "(". "async => 1" instead falls to the
        // second test, where async, which is in CONTEXTUAL_NAMES, is the single parameter name.
        if (t == ASYNC && b.lookAhead(1) != EQ_GT) {
            return isArrowAfter(b, 1);
        }
        return (t == OPEN_PARENTHESIS || CONTEXTUAL_NAMES.contains(t)) && isArrowAfter(b, 0);
    }

    // semicolon -> SEMI_COLON | <line break before> | <before "}"> | <end of input>
    static boolean semicolon(PsiBuilder b, int l) {
        // A real ";" is consumed first. The other three cases accept an implied semicolon without
        // consuming anything. Only when none of them holds does expect report the missing ";"; the
        // caller still closes its node either way.
        if (consumeTokenSmart(b, SEMI_COLON) || b.eof() || isJustBeforeBlockEnd(b, l) || isJustAfterNewLine(b, l)) {
            return true;
        }
        return expect(b, SEMI_COLON);
    }

    // ---------------------------------------------------------------- program and statements

    // program -> sourceElement*
    static boolean program(PsiBuilder b, int l) {
        // The loop runs until every token is used. A source element that fails becomes a one-token
        // error through skipBad, and parsing resumes at the next token. The rule therefore always
        // returns true, including on empty input, where the loop body never runs.
        while (!b.eof()) {
            if (!sourceElement(b, l + 1)) {
                skipBad(b, "<statement>");
            }
        }
        return true;
    }

    // sourceElement -> EXPORT (exportDefaultAssignment | exportClause | statementListItem) | importDeclaration
    //                | statementListItem
    static boolean sourceElement(PsiBuilder b, int l) {
        // recursion_guard_ fails once l passes the runtime's depth limit, which ends very deeply
        // nested input instead of overflowing the stack.
        if (!recursion_guard_(b, l, "sourceElement")) return false;
        // After "export", "default" goes to exportDefaultAssignment, "{" or "*" goes to
        // exportClause, and any other token goes to a declaration or statement, as in "export
        // const x = 1". When that part fails, "<declaration>" joins the expected variants for the
        // error that report_error_ reports. The EXPORT token stays consumed.
        if (consumeTokenSmart(b, EXPORT)) {
            boolean r = b.getTokenType() == DEFAULT ? exportDefaultAssignment(b, l + 1)
                : b.getTokenType() == OPENING_BRACE || b.getTokenType() == STAR ? exportClause(b, l + 1)
                : statementListItem(b, l + 1);
            if (!r) addVariant(b, "<declaration>");
            return report_error_(b, r);
        }
        // statementList also calls sourceElement, so import and export are accepted inside blocks
        // and case bodies as well as at top level.
        if (b.getTokenType() == IMPORT) return importDeclaration(b, l + 1);
        return statementListItem(b, l + 1);
    }

    // statementListItem -> functionDeclaration | asyncFunctionDeclaration | classDeclaration | statement
    static boolean statementListItem(PsiBuilder b, int l) {
        // Only an "async" directly followed by "function" is an async function declaration. Any
        // other "async" goes to statement, where it may start an arrow function or be a plain
        // name.
        IElementType t = b.getTokenType();
        if (t == FUNCTION) return functionDeclaration(b, l + 1);
        if (t == ASYNC && b.lookAhead(1) == FUNCTION) return asyncFunctionDeclaration(b, l + 1);
        if (t == CLASS) return classRule(b, l + 1, CLASS_DECLARATION);
        return statement(b, l + 1);
    }

    // statement -> blockStatement | variableStatement | emptyStatement | ifStatement | breakableStatement
    //            | continueStatement | breakStatement | returnStatement | withStatement | throwStatement
    //            | tryStatement | debuggerStatement | labelledStatement | expressionStatement
    static boolean statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "statement")) return false;
        IElementType t = b.getTokenType();
        if (t == OPENING_BRACE) return blockStatement(b, l + 1);
        if (VARIABLE_KINDS.contains(t)) return variableStatement(b, l + 1, true);
        if (t == SEMI_COLON) return keywordStatement(b, l + 1, EMPTY_STATEMENT, false);
        if (t == IF) return ifStatement(b, l + 1);
        if (t == DO || t == WHILE || t == FOR || t == SWITCH) return breakableStatement(b, l + 1);
        if (t == CONTINUE) return keywordStatement(b, l + 1, CONTINUE_STATEMENT, true);
        if (t == BREAK) return keywordStatement(b, l + 1, BREAK_STATEMENT, true);
        if (t == DEBUGGER) return keywordStatement(b, l + 1, DEBUGGER_STATEMENT, false);
        if (t == RETURN || t == THROW) return returnOrThrowStatement(b, l + 1);
        if (t == WITH) return whileOrWithStatement(b, l + 1, WITH_STATEMENT);
        if (t == TRY) return tryStatement(b, l + 1);
        // A contextual name followed by ":" is a label, as in "outer: for (...)". This check comes
        // before the expression fallback, which would otherwise read "outer" as an expression
        // statement.
        if (CONTEXTUAL_NAMES.contains(t) && b.lookAhead(1) == COLON) return labelledStatement(b, l + 1);
        // Everything else is tried as an expression. When no expression starts here, false goes
        // back to the caller, which turns the token into an error.
        return expressionStatement(b, l + 1);
    }

    // blockStatement -> OPENING_BRACE statementList? CLOSING_BRACE
    static boolean blockStatement(PsiBuilder b, int l) {
        // Without a "{" nothing is consumed: consumeToken records "{" as expected and returns
        // false, and callers hand that result to report_error_.
        if (b.getTokenType() != OPENING_BRACE) return consumeToken(b, OPENING_BRACE);
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        // An empty block "{}" gets no STATEMENT_LIST child, because statementList drops its marker
        // when it read nothing.
        statementList(b, l + 1);
        expect(b, CLOSING_BRACE);
        // The node is closed even when "}" is missing, so a partial block still appears in the
        // tree.
        done(m, BLOCK_STATEMENT);
        return true;
    }

    // statementList -> sourceElement+   (up to "}", or up to the next "case"/"default" in a switch)
    static boolean statementList(PsiBuilder b, int l) {
        // A "case" token always ends the list, while "default" ends it only when ":" follows,
        // which is how a switch's next clause begins.
        PsiBuilder.Marker m = b.mark();
        int count = 0;
        while (!b.eof() && b.getTokenType() != CLOSING_BRACE && b.getTokenType() != CASE
            && !(b.getTokenType() == DEFAULT && b.lookAhead(1) == COLON)) {
            if (!sourceElement(b, l + 1)) {
                skipBad(b, "<statement>");
            }
            // count includes items that became errors, so the list node is kept whenever at least
            // one token was read.
            count++;
        }
        // An empty list leaves no node: the marker is dropped and false is returned. This happens
        // for "case 1:" when the next clause follows directly.
        if (count == 0) {
            m.drop();
            return false;
        }
        done(m, STATEMENT_LIST);
        return true;
    }

    // variableStatement -> (VAR | LET | CONST) variableDeclarationList semicolon   (no semicolon in a for head)
    static boolean variableStatement(PsiBuilder b, int l, boolean withSemicolon) {
        // The caller has checked for var, let or const, so the keyword is consumed unchecked.
        // withSemicolon is false only in a for head, where forStatement itself consumes the ";"
        // that separates the head's parts.
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        variableDeclarationList(b, l + 1);
        if (withSemicolon) semicolon(b, l + 1);
        done(m, VARIABLE_STATEMENT);
        return true;
    }

    // variableDeclarationList -> variableDeclaration (COMMA variableDeclaration)*
    static boolean variableDeclarationList(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        // At least one declaration is always parsed, so "let;" still yields a
        // VARIABLE_DECLARATION, with an error for the missing name.
        do {
            variableDeclaration(b, l + 1);
        } while (consumeTokenSmart(b, COMMA));
        done(m, VARIABLE_DECLARATION_LIST);
        return true;
    }

    // variableDeclaration -> (destructuringArray | destructuringObject | IDENTIFIER) initializer?
    static boolean variableDeclaration(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        // The binding is an array pattern, an object pattern or a plain name. A contextual keyword
        // such as "of" or "async" may be the name; other keywords may not. A missing binding is
        // reported, but the declaration node is still closed, and an initializer is parsed
        // whenever "=" follows.
        boolean r = b.getTokenType() == OPENING_BRACKET ? destructuringArray(b, l + 1)
            : b.getTokenType() == OPENING_BRACE ? destructuringObject(b, l + 1) : name(b, false);
        report_error_(b, r);
        if (b.getTokenType() == ASSIGN) initializer(b, l + 1);
        done(m, VARIABLE_DECLARATION);
        return true;
    }

    // initializer -> ASSIGN assignExpression
    static boolean initializer(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        // Consumes the "=" that variableDeclaration saw. The value is a single assignExpression,
        // so in "let a = 1, b" the comma ends the initializer and the next declaration begins.
        b.advanceLexer();
        report_error_(b, assignExpression(b, l + 1));
        done(m, INITIALIZER);
        return true;
    }

    // emptyStatement -> SEMI_COLON;  debuggerStatement -> DEBUGGER semicolon;
    // continueStatement / breakStatement -> (CONTINUE | BREAK) IDENTIFIER? semicolon   (label on the same line)
    static boolean keywordStatement(PsiBuilder b, int l, IElementType type, boolean label) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        // A label is taken only from the same line. For "break\nfoo" the statement is a plain
        // break; the semicolon test then accepts the line break and leaves foo for the next
        // statement.
        if (label && !isJustAfterNewLine(b, l)) name(b, false);
        // An empty statement is its own ";", already consumed above, so no semicolon is looked
        // for.
        if (type != EMPTY_STATEMENT) semicolon(b, l + 1);
        done(m, type);
        return true;
    }

    // returnStatement -> RETURN expression? semicolon   (expression on the same line);
    // throwStatement -> THROW expression semicolon
    static boolean returnOrThrowStatement(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        boolean isReturn = b.getTokenType() == RETURN;
        b.advanceLexer();
        // For return the operand is optional, and it is skipped when the statement ends right
        // away: at ";", at end of input, before "}" or after a line break. throw always needs an
        // operand and reports it if missing. For example, "return\nx" is a bare return followed by
        // the statement x.
        if (!isReturn || !(b.eof() || b.getTokenType() == SEMI_COLON || isJustBeforeBlockEnd(b, l)
            || isJustAfterNewLine(b, l))) {
            report_error_(b, expression(b, l + 1));
        }
        semicolon(b, l + 1);
        done(m, isReturn ? RETURN_STATEMENT : THROW_STATEMENT);
        return true;
    }

    // ifStatement -> ifPart (ELSE ifPart)* elsePart?
    static boolean ifStatement(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        ifPart(b, l + 1);
        // else-if chains are flattened. "if (a) x; else if (b) y; else z;" gives one IF_STATEMENT
        // holding IF_PART, ELSE, IF_PART, ELSE_PART; the ELSE before each following if sits
        // directly in the statement. An else whose next token is not if becomes the ELSE_PART and
        // ends the chain.
        while (b.getTokenType() == ELSE) {
            if (b.lookAhead(1) != IF) {
                elsePart(b, l + 1);
                break;
            }
            b.advanceLexer();
            ifPart(b, l + 1);
        }
        done(m, IF_STATEMENT);
        return true;
    }

    // ifPart -> IF OPEN_PARENTHESIS expression CLOSE_PARENTHESIS statement
    static boolean ifPart(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        parenthesizedHead(b, l + 1);
        report_error_(b, statement(b, l + 1));
        done(m, IF_PART);
        return true;
    }

    // elsePart -> ELSE statement
    static boolean elsePart(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        report_error_(b, statement(b, l + 1));
        done(m, ELSE_PART);
        return true;
    }

    // parenthesizedHead -> OPEN_PARENTHESIS expression CLOSE_PARENTHESIS   (private: tokens go to the caller)
    private static void parenthesizedHead(PsiBuilder b, int l) {
        // When "(" is missing, the condition and ")" are not tried at all and only that one error
        // is reported; the caller still goes on to its body statement.
        if (expect(b, OPEN_PARENTHESIS)) {
            report_error_(b, expression(b, l + 1));
            expect(b, CLOSE_PARENTHESIS);
        }
    }

    // breakableStatement -> iterationStatement | switchStatement
    static boolean breakableStatement(PsiBuilder b, int l) {
        // Switch and loops share a BREAKABLE_STATEMENT wrapper, and loops get a second
        // ITERATION_STATEMENT layer. So "while (x) y;" nests as BREAKABLE_STATEMENT, then
        // ITERATION_STATEMENT, then WHILE_STATEMENT.
        PsiBuilder.Marker m = b.mark();
        if (b.getTokenType() == SWITCH) {
            switchStatement(b, l + 1);
        } else {
            iterationStatement(b, l + 1);
        }
        done(m, BREAKABLE_STATEMENT);
        return true;
    }

    // iterationStatement -> doWhileStatement | whileStatement | forStatement | forInStatement | forAwaitStatement
    static boolean iterationStatement(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        IElementType t = b.getTokenType();
        if (t == DO) {
            doWhileStatement(b, l + 1);
        } else if (t == WHILE) {
            whileOrWithStatement(b, l + 1, WHILE_STATEMENT);
        } else {
            // This rule is reached only on DO, WHILE or FOR, so any token other than do or while
            // here is for.
            forStatement(b, l + 1);
        }
        done(m, ITERATION_STATEMENT);
        return true;
    }

    // doWhileStatement -> DO statement WHILE OPEN_PARENTHESIS expression CLOSE_PARENTHESIS SEMI_COLON?
    static boolean doWhileStatement(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        report_error_(b, statement(b, l + 1));
        if (expect(b, WHILE)) {
            parenthesizedHead(b, l + 1);
        }
        // The ";" after "while (...)" is optional. It is taken when present, without the
        // line-break rules of semicolon.
        consumeTokenSmart(b, SEMI_COLON);
        done(m, DO_WHILE_STATEMENT);
        return true;
    }

    // whileStatement -> WHILE OPEN_PARENTHESIS expression CLOSE_PARENTHESIS statement;  withStatement alike
    static boolean whileOrWithStatement(PsiBuilder b, int l, IElementType type) {
        PsiBuilder.Marker m = b.mark();
        // Consumes while or with, which share the same shape; the caller passes in the node type.
        b.advanceLexer();
        parenthesizedHead(b, l + 1);
        report_error_(b, statement(b, l + 1));
        done(m, type);
        return true;
    }

    // forStatement -> FOR OPEN_PARENTHESIS (variableStatement | expression)? SEMI_COLON expression? SEMI_COLON
    //                 expression? CLOSE_PARENTHESIS statement
    // forInStatement -> FOR OPEN_PARENTHESIS ((VAR | LET | CONST) binding | leftHandSideExpression) (IN | OF)
    //                   expression CLOSE_PARENTHESIS statement;  forAwaitStatement -> FOR AWAIT ... the same
    static boolean forStatement(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        // await is consumed here. It changes the node type only when the head turns out to be of
        // the in/of form.
        boolean await = consumeTokenSmart(b, AWAIT);
        IElementType type = FOR_STATEMENT;
        if (expect(b, OPEN_PARENTHESIS)) {
            // isForIn only looks ahead, so both branches start right after "(".
            if (isForIn(b, l + 1)) {
                type = await ? FOR_AWAIT_STATEMENT : FOR_IN_STATEMENT;
                // With a declaration keyword, the binding is a pattern or a name. Without one, it
                // is any left-hand side, as in "for (obj.key in map)".
                if (consumeTokenSmart(b, VAR) || consumeTokenSmart(b, LET) || consumeTokenSmart(b, CONST)) {
                    report_error_(b, b.getTokenType() == OPENING_BRACKET ? destructuringArray(b, l + 1)
                        : b.getTokenType() == OPENING_BRACE ? destructuringObject(b, l + 1) : name(b, false));
                } else {
                    leftHandSideExpression(b, l + 1, true);
                }
                // Consumes the IN or OF that followed the binding in isForIn's look-ahead.
                b.advanceLexer();
                report_error_(b, expression(b, l + 1));
            } else {
                // In the classic head, each of the three parts may be empty, because their results
                // are not checked: "for (;;)" has three empty parts and two ";" tokens. The second
                // and third parts are tried only after their ";" was found.
                if (VARIABLE_KINDS.contains(b.getTokenType())) {
                    variableStatement(b, l + 1, false);
                } else {
                    expression(b, l + 1);
                }
                if (expect(b, SEMI_COLON)) {
                    expression(b, l + 1);
                    if (expect(b, SEMI_COLON)) {
                        expression(b, l + 1);
                    }
                }
            }
            expect(b, CLOSE_PARENTHESIS);
        }
        // The body is parsed even after a broken head, and the node is closed with whichever type
        // was chosen.
        report_error_(b, statement(b, l + 1));
        done(m, type);
        return true;
    }

    // Look-ahead: a for head of the in/of form: [VAR | LET | CONST] (name | pattern | leftHandSide) (IN | OF).
    private static boolean isForIn(PsiBuilder b, int l) {
        // Looks past an optional declaration keyword and the binding, tests for in or of, and
        // always rolls back. A "[" or "{" binding is skipped as a balanced group rather than
        // parsed. So "for (const [a, b] of list)" skips "[a, b]" and finds OF, while "for (let i =
        // 0; ...)" stops at "=" and gives false.
        PsiBuilder.Marker m = b.mark();
        if (VARIABLE_KINDS.contains(b.getTokenType())) {
            b.advanceLexer();
        }
        if (OPENERS.contains(b.getTokenType()) && b.getTokenType() != OPEN_PARENTHESIS) {
            skipBalanced(b);
        } else {
            leftHandSideExpression(b, l + 1, true);
        }
        boolean r = b.getTokenType() == IN || b.getTokenType() == OF;
        m.rollbackTo();
        return r;
    }

    // switchStatement -> SWITCH OPEN_PARENTHESIS expression CLOSE_PARENTHESIS caseBlock
    static boolean switchStatement(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        parenthesizedHead(b, l + 1);
        report_error_(b, caseBlock(b, l + 1));
        done(m, SWITCH_STATEMENT);
        return true;
    }

    // caseBlock -> OPENING_BRACE (caseClauses | defaultClause)* CLOSING_BRACE
    static boolean caseBlock(PsiBuilder b, int l) {
        if (b.getTokenType() != OPENING_BRACE) return consumeToken(b, OPENING_BRACE);
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        // Clauses are read until "}". Consecutive case clauses are grouped by caseClauses, a
        // default clause stands alone under the block, and any other token becomes a one-token
        // error. For example, "case 1: case 2: a(); default: b();" gives CASE_CLAUSES holding two
        // CASE_CLAUSE nodes, then a DEFAULT_CLAUSE.
        while (!b.eof() && b.getTokenType() != CLOSING_BRACE) {
            if (b.getTokenType() == CASE) {
                caseClauses(b, l + 1);
            } else if (b.getTokenType() == DEFAULT) {
                caseClause(b, l + 1);
            } else {
                skipBad(b, "'case' or 'default'");
            }
        }
        expect(b, CLOSING_BRACE);
        done(m, CASE_BLOCK);
        return true;
    }

    // caseClauses -> caseClause+
    static boolean caseClauses(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        // This is called only on a case token, so at least one clause is read. The group ends at
        // default, at "}" or at any other token that is not case.
        while (b.getTokenType() == CASE) {
            caseClause(b, l + 1);
        }
        done(m, CASE_CLAUSES);
        return true;
    }

    // caseClause -> CASE expression COLON statementList?;  defaultClause -> DEFAULT COLON statementList?
    static boolean caseClause(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        // case and default share this rule, but only case reads an expression before ":". The body
        // runs to the next clause start or to "}".
        boolean isCase = b.getTokenType() == CASE;
        b.advanceLexer();
        if (isCase) report_error_(b, expression(b, l + 1));
        expect(b, COLON);
        statementList(b, l + 1);
        done(m, isCase ? CASE_CLAUSE : DEFAULT_CLAUSE);
        return true;
    }

    // labelledStatement -> IDENTIFIER COLON (functionDeclaration | statement)
    static boolean labelledStatement(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        name(b, false);
        // statement already saw the label name and the ":" after it, so this advance consumes the
        // colon.
        b.advanceLexer();
        // A function after a label is parsed as a declaration, as in "label: function f() {}".
        report_error_(b, b.getTokenType() == FUNCTION ? functionDeclaration(b, l + 1) : statement(b, l + 1));
        done(m, LABELLED_STATEMENT);
        return true;
    }

    // tryStatement -> TRY blockStatement catchBlock? finallyBlock?   (one of the two at least)
    static boolean tryStatement(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        report_error_(b, blockStatement(b, l + 1));
        boolean r = b.getTokenType() == CATCH && catchBlock(b, l + 1);
        // finally is tried before "|| r" is evaluated, so it is parsed even when a catch already
        // succeeded. With neither clause, both keywords are offered as expected variants and one
        // error is reported, and the TRY_STATEMENT is still closed.
        r = b.getTokenType() == FINALLY && finallyBlock(b, l + 1) || r;
        if (!r) {
            addVariant(b, CATCH);
            addVariant(b, FINALLY);
            report_error_(b, false);
        }
        done(m, TRY_STATEMENT);
        return true;
    }

    // catchBlock -> CATCH (OPEN_PARENTHESIS (bindingIdentifier | bindingPattern) CLOSE_PARENTHESIS)? blockStatement
    static boolean catchBlock(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        // The parameter is optional, so "catch { ... }" is accepted. When present it is a name or
        // a binding pattern.
        if (consumeTokenSmart(b, OPEN_PARENTHESIS)) {
            report_error_(b, bindingElement(b, l + 1));
            expect(b, CLOSE_PARENTHESIS);
        }
        report_error_(b, blockStatement(b, l + 1));
        done(m, CATCH_BLOCK);
        return true;
    }

    // finallyBlock -> FINALLY blockStatement
    static boolean finallyBlock(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        report_error_(b, blockStatement(b, l + 1));
        done(m, FINALLY_BLOCK);
        return true;
    }

    // expressionStatement -> expression semicolon
    static boolean expressionStatement(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        // When no expression starts here, the marker is dropped and false lets the caller report
        // the token. This keeps empty EXPRESSION_STATEMENT nodes out of the tree.
        if (!expression(b, l + 1)) {
            m.drop();
            return false;
        }
        semicolon(b, l + 1);
        done(m, EXPRESSION_STATEMENT);
        return true;
    }

    // ---------------------------------------------------------------- functions and classes

    // functionDeclaration -> FUNCTION STAR? IDENTIFIER OPEN_PARENTHESIS parameterList? CLOSE_PARENTHESIS blockStatement
    static boolean functionDeclaration(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        // A "*" for a generator is consumed but does not change the node type. The parameters go
        // into a PARAMETER_LIST (functionTail with formal false), while function expressions,
        // methods, arrow functions and async functions use a FORMAL_PARAMETER_LIST.
        consumeTokenSmart(b, STAR);
        report_error_(b, name(b, false));
        functionTail(b, l + 1, false);
        done(m, FUNCTION_DECLARATION);
        return true;
    }

    // asyncFunctionDeclaration -> ASYNC FUNCTION IDENTIFIER functionTail;
    // asyncGeneratorDeclaration -> ASYNC FUNCTION STAR IDENTIFIER functionTail
    static boolean asyncFunctionDeclaration(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        // The two advances consume async and function, both checked by statementListItem before
        // the call.
        b.advanceLexer();
        b.advanceLexer();
        boolean generator = consumeTokenSmart(b, STAR);
        report_error_(b, name(b, false));
        functionTail(b, l + 1, true);
        done(m, generator ? ASYNC_GENERATOR_DECLARATION : ASYNC_FUNCTION_DECLARATION);
        return true;
    }

    // functionExpression -> FUNCTION STAR? IDENTIFIER? functionTail;
    // asyncFunctionExpression / asyncGeneratorExpression -> ASYNC FUNCTION STAR? IDENTIFIER? functionTail
    static boolean functionExpression(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        // async is optional here, because primaryExpression calls this rule for function and for
        // async followed by function. The name after the optional "*" is also optional, and its
        // result is ignored. Every non-async form, generators included, closes as
        // FUNCTION_EXPRESSION; async forms become ASYNC_GENERATOR_EXPRESSION or
        // ASYNC_FUNCTION_EXPRESSION depending on "*".
        boolean async = consumeTokenSmart(b, ASYNC);
        b.advanceLexer();
        boolean generator = consumeTokenSmart(b, STAR);
        name(b, false);
        functionTail(b, l + 1, true);
        done(m, !async ? FUNCTION_EXPRESSION : generator ? ASYNC_GENERATOR_EXPRESSION : ASYNC_FUNCTION_EXPRESSION);
        return true;
    }

    // functionTail -> OPEN_PARENTHESIS (formalParameterList | parameterList)? CLOSE_PARENTHESIS blockStatement
    private static void functionTail(PsiBuilder b, int l, boolean formal) {
        // Without "(" the parameters and ")" are skipped and only the body is tried. The body must
        // be a block.
        if (expect(b, OPEN_PARENTHESIS)) {
            if (formal) {
                formalParameterList(b, l + 1);
            } else {
                parameterList(b, l + 1);
            }
            expect(b, CLOSE_PARENTHESIS);
        }
        report_error_(b, blockStatement(b, l + 1));
    }

    // parameterList -> (parameter | destructuringParameter) (COMMA (parameter | destructuringParameter))* COMMA?
    // parameter -> DOT_DOT_DOT? IDENTIFIER (ASSIGN assignExpression)?
    // destructuringParameter -> DOT_DOT_DOT? (destructuringArray | destructuringObject) (ASSIGN assignExpression)?
    static boolean parameterList(PsiBuilder b, int l) {
        // For "()" nothing is consumed, no node is made and false is returned. The check at the
        // top of the loop lets a trailing comma end the list, so "(a, b,)" gives two parameters.
        if (b.getTokenType() == CLOSE_PARENTHESIS) return false;
        PsiBuilder.Marker list = b.mark();
        do {
            if (b.getTokenType() == CLOSE_PARENTHESIS) break;
            PsiBuilder.Marker m = b.mark();
            consumeTokenSmart(b, DOT_DOT_DOT);
            IElementType type = PARAMETER;
            if (b.getTokenType() == OPENING_BRACKET || b.getTokenType() == OPENING_BRACE) {
                type = DESTRUCTURING_PARAMETER;
                if (b.getTokenType() == OPENING_BRACKET) {
                    destructuringArray(b, l + 1);
                } else {
                    destructuringObject(b, l + 1);
                }
            } else if (!name(b, false)) {
                m.drop();
                report_error_(b, false);
                break;
            }
            // A default after "=" is a full assignExpression and sits inside the PARAMETER or
            // DESTRUCTURING_PARAMETER node.
            if (consumeTokenSmart(b, ASSIGN)) report_error_(b, assignExpression(b, l + 1));
            done(m, type);
        } while (consumeTokenSmart(b, COMMA));
        done(list, PARAMETER_LIST);
        return true;
    }

    // formalParameterList -> formalParameter (COMMA formalParameter)* COMMA?
    // formalParameter (private) -> DOT_DOT_DOT? (IDENTIFIER | bindingPattern) (ASSIGN assignExpression)?
    static boolean formalParameterList(PsiBuilder b, int l) {
        // This has the same shape as parameterList, but it is flat: no node is made per parameter.
        // For "(a, {b} = {}, ...rest)", the name a, a BINDING_PATTERN, "=", the default object,
        // "..." and rest all sit directly in one FORMAL_PARAMETER_LIST.
        if (b.getTokenType() == CLOSE_PARENTHESIS) return false;
        PsiBuilder.Marker m = b.mark();
        do {
            if (b.getTokenType() == CLOSE_PARENTHESIS) break;
            consumeTokenSmart(b, DOT_DOT_DOT);
            boolean r = b.getTokenType() == OPENING_BRACKET || b.getTokenType() == OPENING_BRACE
                ? bindingPattern(b, l + 1) : name(b, false);
            if (!r) {
                report_error_(b, false);
                break;
            }
            if (consumeTokenSmart(b, ASSIGN)) report_error_(b, assignExpression(b, l + 1));
        } while (consumeTokenSmart(b, COMMA));
        done(m, FORMAL_PARAMETER_LIST);
        return true;
    }

    // classDeclaration -> CLASS IDENTIFIER (EXTENDS leftHandSideExpression)? OPENING_BRACE classElement*
    //                     CLOSING_BRACE;  classExpression -> the same with an optional name
    static boolean classRule(PsiBuilder b, int l, IElementType type) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        // The name is optional for a class expression. For a declaration it is required and
        // reported when absent. Either way parsing continues with extends and the body.
        boolean named = name(b, false);
        if (type == CLASS_DECLARATION) report_error_(b, named);
        if (consumeTokenSmart(b, EXTENDS)) {
            // The superclass is a left-hand side with calls allowed, as in "extends mixin(Base)".
            report_error_(b, leftHandSideExpression(b, l + 1, true));
        }
        if (expect(b, OPENING_BRACE)) {
            // Members are read until "}". A token that starts no member becomes a one-token error,
            // so the loop always advances.
            while (!b.eof() && b.getTokenType() != CLOSING_BRACE) {
                if (!classElement(b, l + 1)) skipBad(b, "<class member>");
            }
            expect(b, CLOSING_BRACE);
        }
        done(m, type);
        return true;
    }

    // classElement -> SEMI_COLON | STATIC? (methodDefinition | IDENTIFIER (ASSIGN assignExpression)? semicolon)
    static boolean classElement(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        // static is a modifier only when something other than "(" or "=" follows. So "static() {}"
        // and "static = 1" keep it as the member's name, while "static foo() {}" consumes it here.
        if (b.getTokenType() == STATIC && b.lookAhead(1) != OPEN_PARENTHESIS && b.lookAhead(1) != ASSIGN) {
            b.advanceLexer();
        }
        // Alternatives are tried in order: a lone ";", a method, then a field such as "name =
        // value;", whose name may be any keyword. If none fits, rollbackTo also undoes a consumed
        // static, and false makes classRule skip one token as an error.
        if (!consumeTokenSmart(b, SEMI_COLON) && !methodDefinition(b, l + 1)) {
            if (!name(b, true)) {
                m.rollbackTo();
                return false;
            }
            if (consumeTokenSmart(b, ASSIGN)) report_error_(b, assignExpression(b, l + 1));
            semicolon(b, l + 1);
        }
        done(m, CLASS_ELEMENT);
        return true;
    }

    // methodDefinition -> asyncMethod | STAR? (GET | SET)? propertyName functionTail
    // asyncMethod -> ASYNC STAR? propertyName functionTail
    static boolean methodDefinition(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        // An ASYNC_METHOD marker is opened only when async is not followed by "(", since "async()
        // {}" is a method named async. The marker opens inside the METHOD_DEFINITION marker and
        // closes first, so the async node nests within the method node.
        PsiBuilder.Marker async = b.getTokenType() == ASYNC && b.lookAhead(1) != OPEN_PARENTHESIS ? b.mark() : null;
        if (async != null) b.advanceLexer();
        consumeTokenSmart(b, STAR);
        String text = b.getTokenText();
        IElementType next = b.lookAhead(1);
        // get and set are accessor prefixes unless the next token shows they are the name itself.
        // "get size() {}" consumes get, while "get() {}", "get: 1" and "get = 1" keep get as the
        // property name.
        if (("get".equals(text) || "set".equals(text)) && next != OPEN_PARENTHESIS && next != COLON
            && next != COMMA && next != CLOSING_BRACE && next != ASSIGN && next != SEMI_COLON) {
            b.advanceLexer();
        }
        // Without "(" after the name this is no method. rollbackTo returns to the first token, so
        // objectKeyValue, a shorthand property or a class field can try the same tokens, as with
        // "a: 1" in an object.
        if (!propertyName(b, l + 1) || b.getTokenType() != OPEN_PARENTHESIS) {
            m.rollbackTo();
            return false;
        }
        functionTail(b, l + 1, true);
        if (async != null) done(async, ASYNC_METHOD);
        done(m, METHOD_DEFINITION);
        return true;
    }

    // propertyName (private) -> name | DSTRING | SSTRING | number | OPENING_BRACKET assignExpression CLOSING_BRACKET
    private static boolean propertyName(PsiBuilder b, int l) {
        IElementType t = b.getTokenType();
        // Strings and numbers are taken as bare tokens here, without the STRING_LITERAL or
        // NUMERIC_LITERAL wrappers that key builds.
        if (STRINGS.contains(t) || NUMBERS.contains(t)) {
            b.advanceLexer();
            return true;
        }
        if (t == OPENING_BRACKET) {
            b.advanceLexer();
            report_error_(b, assignExpression(b, l + 1));
            // A computed name counts as parsed even when "]" is missing; the error is reported and
            // the caller carries on.
            return expect(b, CLOSING_BRACKET) || true;
        }
        return name(b, true);
    }

    // ---------------------------------------------------------------- bindings and destructuring

    // bindingElement (private) -> bindingIdentifier | bindingPattern
    private static boolean bindingElement(PsiBuilder b, int l) {
        return b.getTokenType() == OPENING_BRACKET || b.getTokenType() == OPENING_BRACE ? bindingPattern(b, l + 1)
            : bindingIdentifier(b, l + 1);
    }

    // bindingIdentifier -> IDENTIFIER
    static boolean bindingIdentifier(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        // A failed name leaves no node and consumes nothing; the caller decides whether to report
        // it.
        if (!name(b, false)) {
            m.drop();
            return false;
        }
        done(m, BINDING_IDENTIFIER);
        return true;
    }

    // bindingPattern -> arrayBindingPattern | objectBindingPattern
    static boolean bindingPattern(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        boolean r = b.getTokenType() == OPENING_BRACKET ? arrayBindingPattern(b, l + 1)
            : objectBindingPattern(b, l + 1);
        done(m, BINDING_PATTERN);
        return r;
    }

    // arrayBindingPattern -> OPENING_BRACKET bindingElementList? CLOSING_BRACKET
    // bindingElementList -> (elision | DOT_DOT_DOT? bindingElement (ASSIGN assignExpression)?) separated by COMMA
    static boolean arrayBindingPattern(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        // For "[]" no BINDING_ELEMENT_LIST is made.
        if (b.getTokenType() != CLOSING_BRACKET) {
            PsiBuilder.Marker list = b.mark();
            boolean needComma = false;
            while (!b.eof() && b.getTokenType() != CLOSING_BRACKET) {
                // needComma is true right after an element, and then a "," must follow or the loop
                // ends. A "," standing where an element should be starts an elision (holes), which
                // needs no separator after it. Trace of "[a, , b]": a is read, the first comma is
                // the separator, the second becomes an ELISION, then b is read.
                if (needComma && !consumeToken(b, COMMA)) break;
                needComma = b.getTokenType() != COMMA;
                if (!needComma) {
                    elision(b, l + 1);
                    continue;
                }
                // An optional "..." before the element is consumed into the list, next to the
                // element it marks.
                consumeTokenSmart(b, DOT_DOT_DOT);
                if (!bindingElement(b, l + 1)) break;
                if (consumeTokenSmart(b, ASSIGN)) report_error_(b, assignExpression(b, l + 1));
            }
            done(list, BINDING_ELEMENT_LIST);
        }
        expect(b, CLOSING_BRACKET);
        done(m, ARRAY_BINDING_PATTERN);
        return true;
    }

    // objectBindingPattern -> OPENING_BRACE bindingPropertyList? bindingRestProperty? CLOSING_BRACE
    // bindingPropertyList -> bindingProperty (COMMA bindingProperty)* COMMA?
    // bindingProperty (private) -> (propertyName COLON bindingElement | bindingIdentifier) (ASSIGN assignExpression)?
    // bindingRestProperty -> DOT_DOT_DOT bindingIdentifier
    static boolean objectBindingPattern(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        PsiBuilder.Marker list = b.mark();
        boolean any = false;
        // Properties are read until "}" or "...", and a property not followed by a comma ends the
        // list. A token followed by ":" starts "key: pattern", where the key may be a keyword or a
        // string; anything else is a shorthand binding name. any keeps BINDING_PROPERTY_LIST from
        // being made for "{}" or "{...rest}". So "{a, b: [c], ...rest}" gives a list with a and
        // "b: [c]", then a BINDING_REST_PROPERTY.
        while (!b.eof() && b.getTokenType() != CLOSING_BRACE && b.getTokenType() != DOT_DOT_DOT) {
            any = true;
            if (b.lookAhead(1) == COLON) {
                propertyName(b, l + 1);
                // Consumes the ":" that lookAhead found.
                b.advanceLexer();
                report_error_(b, bindingElement(b, l + 1));
            } else if (!bindingIdentifier(b, l + 1)) {
                break;
            }
            if (consumeTokenSmart(b, ASSIGN)) report_error_(b, assignExpression(b, l + 1));
            if (!consumeTokenSmart(b, COMMA)) break;
        }
        if (any) {
            done(list, BINDING_PROPERTY_LIST);
        } else {
            list.drop();
        }
        // The rest property is read once, after the list, and "}" is expected right after it.
        if (b.getTokenType() == DOT_DOT_DOT) {
            PsiBuilder.Marker rest = b.mark();
            b.advanceLexer();
            report_error_(b, bindingIdentifier(b, l + 1));
            done(rest, BINDING_REST_PROPERTY);
        }
        expect(b, CLOSING_BRACE);
        done(m, OBJECT_BINDING_PATTERN);
        return true;
    }

    // destructuringArray -> OPENING_BRACKET (elision | arrayElement) separated by COMMA CLOSING_BRACKET
    // arrayElement -> arrayElementRest | assignExpression;  arrayElementRest -> DOT_DOT_DOT (IDENTIFIER | pattern)
    static boolean destructuringArray(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        boolean needComma = false;
        // The comma handling is the same as in arrayBindingPattern, but each element is a full
        // assignExpression wrapped in ARRAY_ELEMENT, so "[a = 1, obj.x]" is accepted. A rest
        // element holds ARRAY_ELEMENT_REST inside its ARRAY_ELEMENT.
        while (!b.eof() && b.getTokenType() != CLOSING_BRACKET) {
            if (needComma && !consumeToken(b, COMMA)) break;
            needComma = b.getTokenType() != COMMA;
            if (!needComma) {
                elision(b, l + 1);
                continue;
            }
            PsiBuilder.Marker element = b.mark();
            if (b.getTokenType() == DOT_DOT_DOT) {
                PsiBuilder.Marker rest = b.mark();
                b.advanceLexer();
                report_error_(b, b.getTokenType() == OPENING_BRACKET ? destructuringArray(b, l + 1)
                    : b.getTokenType() == OPENING_BRACE ? destructuringObject(b, l + 1) : name(b, false));
                done(rest, ARRAY_ELEMENT_REST);
            } else if (!assignExpression(b, l + 1)) {
                // An element that is no expression drops its marker and ends the loop; expect then
                // reports the missing "]".
                element.drop();
                break;
            }
            done(element, ARRAY_ELEMENT);
        }
        expect(b, CLOSING_BRACKET);
        done(m, DESTRUCTURING_ARRAY);
        return true;
    }

    // destructuringObject -> OPENING_BRACE ((destructuringProperty | destructuringShortProperty)
    //                        (COMMA (destructuringProperty | destructuringShortProperty))* COMMA?)? CLOSING_BRACE
    // destructuringProperty -> key COLON assignExpression
    // destructuringShortProperty -> DOT_DOT_DOT? identifierName (ASSIGN assignExpression)?
    static boolean destructuringObject(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        while (!b.eof() && b.getTokenType() != CLOSING_BRACE) {
            PsiBuilder.Marker property = b.mark();
            // A property is "key: value" when ":" follows the first token or the key is computed
            // ("[k]: v"). Otherwise it is a shorthand name, optionally after "..." and with a
            // default, as in "{a = 1, ...rest}".
            if (b.lookAhead(1) == COLON || b.getTokenType() == OPENING_BRACKET) {
                key(b, l + 1);
                expect(b, COLON);
                report_error_(b, assignExpression(b, l + 1));
                done(property, DESTRUCTURING_PROPERTY);
            } else {
                consumeTokenSmart(b, DOT_DOT_DOT);
                if (!identifierName(b, l + 1)) {
                    property.drop();
                    break;
                }
                if (consumeTokenSmart(b, ASSIGN)) report_error_(b, assignExpression(b, l + 1));
                done(property, DESTRUCTURING_SHORT_PROPERTY);
            }
            // A property not followed by "," ends the object; after a trailing comma, the loop
            // condition stops at "}".
            if (!consumeTokenSmart(b, COMMA)) break;
        }
        expect(b, CLOSING_BRACE);
        done(m, DESTRUCTURING_OBJECT);
        return true;
    }

    // elision -> COMMA+
    static boolean elision(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        // Every adjacent comma goes into one ELISION, so "[,,a]" has a two-comma elision before a.
        // All callers enter on a comma, so the node is never empty.
        while (consumeTokenSmart(b, COMMA)) {
            // each comma is one hole
        }
        done(m, ELISION);
        return true;
    }

    // ---------------------------------------------------------------- modules

    // importDeclaration -> IMPORT (importSpecifier | importClause fromClause) semicolon
    // importClause (private) -> importedBinding (COMMA (namedImports | STAR AS importedBinding))?
    //                         | namedImports | STAR AS importedBinding
    static boolean importDeclaration(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        // A string right after import is a bare module import, such as "import 'polyfill';", with
        // no bindings and no from clause.
        if (STRINGS.contains(b.getTokenType())) {
            importSpecifier(b, l + 1);
        } else {
            // A default binding is tried unless the clause starts with "*" or "{". After it, a
            // comma leads to "* as name" or to "{...}"; without a default binding, one of those
            // two must come. Examples: "import a, {b as c} from 'm'", "import * as ns from 'm'",
            // and "import a from 'm'", where no comma follows and the second step is skipped.
            boolean r = b.getTokenType() != STAR && b.getTokenType() != OPENING_BRACE && importedBinding(b, l + 1);
            if (!r || consumeTokenSmart(b, COMMA)) {
                if (consumeTokenSmart(b, STAR)) {
                    if (expect(b, AS)) report_error_(b, importedBinding(b, l + 1));
                } else {
                    report_error_(b, b.getTokenType() == OPENING_BRACE && namedImports(b, l + 1));
                }
            }
            // A from clause is parsed when present and reported as expected otherwise. The
            // declaration still ends with the usual semicolon test.
            if (b.getTokenType() == FROM) {
                fromClause(b, l + 1);
            } else {
                expect(b, FROM);
            }
        }
        semicolon(b, l + 1);
        done(m, IMPORT_DECLARATION);
        return true;
    }

    // namedImports -> OPENING_BRACE (importedBinding (COMMA importedBinding)* COMMA?)? CLOSING_BRACE
    static boolean namedImports(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        // Consumes the "{" that importDeclaration checked. Bindings are read while each is
        // followed by a comma, so a trailing comma and "{}" both end at the "}" test.
        b.advanceLexer();
        while (importedBinding(b, l + 1)) {
            if (!consumeTokenSmart(b, COMMA)) break;
        }
        expect(b, CLOSING_BRACE);
        done(m, NAMED_IMPORTS);
        return true;
    }

    // importedBinding -> IDENTIFIER (AS IDENTIFIER)?   (any keyword is a name here, as in "default as x")
    static boolean importedBinding(PsiBuilder b, int l) {
        // Any keyword can be the imported name or its alias. The "as" part stays inside the same
        // IMPORTED_BINDING node, so "{default as x}" gives one node over three tokens.
        return leaf(b, IMPORTED_BINDING, true);
    }

    // exportSpecifier -> IDENTIFIER (AS IDENTIFIER)?
    static boolean exportSpecifier(PsiBuilder b, int l) {
        return leaf(b, EXPORT_SPECIFIER, true);
    }

    // identifierName -> IDENTIFIER   (any keyword is a name here)
    static boolean identifierName(PsiBuilder b, int l) {
        // No alias here: identifierName is the bare name after "." or in a shorthand property.
        return leaf(b, IDENTIFIER_NAME, false);
    }

    private static boolean leaf(PsiBuilder b, IElementType type, boolean alias) {
        PsiBuilder.Marker m = b.mark();
        if (!name(b, true)) {
            m.drop();
            return false;
        }
        // The alias may also be any keyword; a missing name after "as" is reported.
        if (alias && consumeTokenSmart(b, AS)) report_error_(b, name(b, true));
        done(m, type);
        return true;
    }

    // fromClause -> FROM importSpecifier
    static boolean fromClause(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        // Consumes the FROM that the caller checked.
        b.advanceLexer();
        report_error_(b, importSpecifier(b, l + 1));
        done(m, FROM_CLAUSE);
        return true;
    }

    // importSpecifier -> stringLiteral
    static boolean importSpecifier(PsiBuilder b, int l) {
        // Only a string can be a module specifier. Anything else adds "<string>" to the expected
        // variants and consumes nothing.
        if (!STRINGS.contains(b.getTokenType())) {
            addVariant(b, "<string>");
            return false;
        }
        PsiBuilder.Marker m = b.mark();
        stringLiteral(b, l + 1);
        done(m, IMPORT_SPECIFIER);
        return true;
    }

    // exportDefaultAssignment -> DEFAULT (functionDeclaration | classDeclaration | assignExpression semicolon)
    static boolean exportDefaultAssignment(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        IElementType t = b.getTokenType();
        // Looks one token past function or class: a name or "*" there means a declaration, as in
        // "export default function f() {}". Otherwise the function or class is read as an
        // expression followed by the semicolon test, as in "export default function () {}" or
        // "export default class {}".
        boolean named = CONTEXTUAL_NAMES.contains(b.lookAhead(1)) || b.lookAhead(1) == STAR;
        if (t == FUNCTION && named) {
            functionDeclaration(b, l + 1);
        } else if (t == CLASS && named) {
            classRule(b, l + 1, CLASS_DECLARATION);
        } else {
            report_error_(b, assignExpression(b, l + 1));
            semicolon(b, l + 1);
        }
        done(m, EXPORT_DEFAULT_ASSIGNMENT);
        return true;
    }

    // exportClause -> (OPENING_BRACE (exportSpecifier (COMMA exportSpecifier)* COMMA?)? CLOSING_BRACE
    //                 | STAR (AS exportSpecifier)?) fromClause? semicolon
    static boolean exportClause(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        // "export *" takes an optional "as name". Otherwise the caller saw "{", which is consumed
        // here unchecked, and specifiers run until one is not followed by a comma, as in "export
        // {a as b, c} from 'm'". The from clause is optional in both forms.
        if (consumeTokenSmart(b, STAR)) {
            if (consumeTokenSmart(b, AS)) report_error_(b, exportSpecifier(b, l + 1));
        } else {
            b.advanceLexer();
            while (exportSpecifier(b, l + 1)) {
                if (!consumeTokenSmart(b, COMMA)) break;
            }
            expect(b, CLOSING_BRACE);
        }
        if (b.getTokenType() == FROM) fromClause(b, l + 1);
        semicolon(b, l + 1);
        done(m, EXPORT_CLAUSE);
        return true;
    }

    // ---------------------------------------------------------------- expressions

    // expression -> assignExpression (COMMA assignExpression)*   (a commaExpression for two or more)
    static boolean expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "expression")) return false;
        // The marker is dropped unless a comma follows the first operand, so a single expression
        // gets no extra node. "a, b, c" gives one COMMA_EXPRESSION with three operands, and each
        // missing operand is reported.
        PsiBuilder.Marker m = b.mark();
        if (!assignExpression(b, l + 1)) {
            m.drop();
            return false;
        }
        if (b.getTokenType() != COMMA) {
            m.drop();
            return true;
        }
        while (consumeTokenSmart(b, COMMA)) {
            report_error_(b, assignExpression(b, l + 1));
        }
        done(m, COMMA_EXPRESSION);
        return true;
    }

    // assignExpression -> conditionalExpression (assignOperator assignExpression)?   (right-associative)
    static boolean assignExpression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "assignExpression")) return false;
        PsiBuilder.Marker m = b.mark();
        // Any conditional expression is accepted as the left side. The right side recurses into
        // assignExpression, so "a = b += c" nests as a = (b += c), with the outer
        // ASSIGN_EXPRESSION covering every token.
        if (!conditionalExpression(b, l + 1)) {
            m.drop();
            return false;
        }
        IElementType type = ASSIGNMENTS.get(b.getTokenType());
        if (type == null) {
            m.drop();
            return true;
        }
        b.advanceLexer();
        report_error_(b, assignExpression(b, l + 1));
        done(m, type);
        return true;
    }

    // conditionalExpression -> binaryExpression (QMARK assignExpression COLON assignExpression)?
    static boolean conditionalExpression(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        if (!binaryExpression(b, l + 1, 0)) {
            m.drop();
            return false;
        }
        // Without "?" the marker is dropped and the binary expression stands alone. Each branch is
        // a full assignExpression, so "c ? a = 1 : b" is accepted.
        if (!consumeTokenSmart(b, QMARK)) {
            m.drop();
            return true;
        }
        report_error_(b, assignExpression(b, l + 1));
        if (expect(b, COLON)) report_error_(b, assignExpression(b, l + 1));
        done(m, CONDITIONAL_EXPRESSION);
        return true;
    }

    // binaryExpression(level) -> binaryExpression(level + 1) (operator(level) binaryExpression(level + 1))*
    // and at the last level (**): unaryExpression (STAR_STAR binaryExpression(last))?
    static boolean binaryExpression(PsiBuilder b, int l, int level) {
        // level indexes BINARY from the weakest operator (0, "||") to the strongest (10, "**");
        // one past the end hands over to unary expressions. The nested levels reuse l, so the
        // eleven levels add nothing to the depth that recursion_guard_ sees.
        if (level == BINARY.length) return unaryExpression(b, l + 1);
        boolean last = level == BINARY.length - 1;
        PsiBuilder.Marker m = b.mark();
        if (!binaryExpression(b, l, level + 1)) {
            m.drop();
            return false;
        }
        IElementType type;
        // Each operator found closes the marker over everything read so far, and precede opens a
        // new one in front, which makes the chain left-nested. Trace of "a - b - c" at the
        // additive level (8): a is read, "- b" closes a SUBTRACT_EXPRESSION over "a - b", then "-
        // c" closes a second one over the whole. At "**" the right operand is parsed at the same
        // level and takes any further "**", so "2 ** 3 ** 2" groups as 2 ** (3 ** 2).
        while ((type = BINARY[level].get(b.getTokenType())) != null) {
            b.advanceLexer();
            report_error_(b, binaryExpression(b, l, last ? level : level + 1));
            done(m, type);
            m = m.precede();
        }
        // The marker left open by the last precede, or the first marker when no operator followed,
        // has nothing to close and is dropped.
        m.drop();
        return true;
    }

    // unaryExpression -> (DELETE | VOID | TYPEOF | PLUS | MINUS | TILDE | BANG | PLUS_PLUS | MINUS_MINUS | AWAIT)
    //                    unaryExpression | postfixExpression
    static boolean unaryExpression(PsiBuilder b, int l) {
        // Prefix operators recurse on themselves, so "!!x" gives two nested
        // UNARY_NEGATE_EXPRESSION nodes, and "typeof -x" gives a TYPEOF_EXPRESSION over a
        // UNARY_MINUS_EXPRESSION. Their operand is parsed below every BINARY level and so never
        // contains a binary operator.
        IElementType type = UNARY.get(b.getTokenType());
        if (type == null) return postfixExpression(b, l + 1);
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        report_error_(b, unaryExpression(b, l + 1));
        done(m, type);
        return true;
    }

    // postfixExpression -> leftHandSideExpression (PLUS_PLUS | MINUS_MINUS)?   (operator on the same line)
    static boolean postfixExpression(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        if (!leftHandSideExpression(b, l + 1, true)) {
            m.drop();
            return false;
        }
        IElementType t = b.getTokenType();
        // A "++" or "--" on the next line is not taken as postfix. For "a\n++b" the expression
        // ends at a, and the operator prefixes b in the following statement.
        if ((t == PLUS_PLUS || t == MINUS_MINUS) && !isJustAfterNewLine(b, l)) {
            b.advanceLexer();
            done(m, t == PLUS_PLUS ? POST_INCREMENT_EXPRESSION : POST_DECREMENT_EXPRESSION);
        } else {
            m.drop();
        }
        return true;
    }

    // leftHandSideExpression -> (newExpression | primaryExpression)
    //                           (DOT identifierName | OPENING_BRACKET expression CLOSING_BRACKET | arguments)*
    // newExpression -> NEW leftHandSideExpression(without calls) arguments?
    // memberExpression -> expression (DOT identifierName | OPENING_BRACKET expression CLOSING_BRACKET)
    // callExpression -> expression arguments
    static boolean leftHandSideExpression(PsiBuilder b, int l, boolean calls) {
        if (!recursion_guard_(b, l, "leftHandSideExpression")) return false;
        PsiBuilder.Marker m = b.mark();
        // new reads its callee with calls off, so the first "(" becomes the constructor's
        // arguments. "new Foo(1).bar()" gives a NEW_EXPRESSION over "new Foo(1)", a
        // MEMBER_EXPRESSION that adds ".bar", and a CALL_EXPRESSION that adds "()". A bare "new
        // Foo" has no arguments.
        if (consumeTokenSmart(b, NEW)) {
            report_error_(b, leftHandSideExpression(b, l + 1, false));
            if (b.getTokenType() == OPEN_PARENTHESIS) arguments(b, l + 1);
            done(m, NEW_EXPRESSION);
            m = m.precede();
        } else if (!primaryExpression(b, l + 1)) {
            m.drop();
            return false;
        }
        // Each suffix closes the current marker with its node type, and precede opens the next
        // marker in front, so suffixes nest outward from left to right. With calls false, a "("
        // ends the loop.
        while (true) {
            IElementType t = b.getTokenType();
            if (t == DOT) {
                b.advanceLexer();
                report_error_(b, identifierName(b, l + 1));
                done(m, MEMBER_EXPRESSION);
            } else if (t == OPENING_BRACKET) {
                b.advanceLexer();
                report_error_(b, expression(b, l + 1));
                expect(b, CLOSING_BRACKET);
                done(m, MEMBER_EXPRESSION);
            } else if (t == OPEN_PARENTHESIS && calls) {
                arguments(b, l + 1);
                done(m, CALL_EXPRESSION);
            } else {
                break;
            }
            m = m.precede();
        }
        m.drop();
        return true;
    }

    // arguments (private) -> OPEN_PARENTHESIS argumentList? CLOSE_PARENTHESIS
    // argumentList -> (spreadExpression | assignExpression) (COMMA (spreadExpression | assignExpression))* COMMA?
    private static void arguments(PsiBuilder b, int l) {
        // Consumes the "(" the caller saw. A ")" right away leaves no ARGUMENT_LIST. Otherwise
        // arguments run while commas follow, with a trailing comma stopping at the check at the
        // top of the loop; an argument that is no expression is reported and ends the list.
        b.advanceLexer();
        if (b.getTokenType() != CLOSE_PARENTHESIS) {
            PsiBuilder.Marker m = b.mark();
            do {
                if (b.getTokenType() == CLOSE_PARENTHESIS) break;
                if (!spreadOrAssignExpression(b, l + 1)) {
                    report_error_(b, false);
                    break;
                }
            } while (consumeTokenSmart(b, COMMA));
            done(m, ARGUMENT_LIST);
        }
        expect(b, CLOSE_PARENTHESIS);
    }

    // spreadExpression -> DOT_DOT_DOT assignExpression
    static boolean spreadOrAssignExpression(PsiBuilder b, int l) {
        // Without "..." this is just an assignExpression, with no wrapper node.
        if (b.getTokenType() != DOT_DOT_DOT) return assignExpression(b, l + 1);
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        report_error_(b, assignExpression(b, l + 1));
        done(m, SPREAD_EXPRESSION);
        return true;
    }

    // primaryExpression -> arrowFunction | literal | IDENTIFIER | THIS | SUPER | UNDEFINED
    // (arrayLiteral, objectLiteral, functionExpression, classExpression, templateLiteral and
    // parenthesizedExpression stand on their own, not wrapped in a primaryExpression)
    static boolean primaryExpression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "primaryExpression")) return false;
        IElementType t = b.getTokenType();
        // These forms have their own nodes and return directly, with no PRIMARY_EXPRESSION around
        // them.
        if (t == OPENING_BRACKET) return arrayLiteral(b, l + 1);
        if (t == OPENING_BRACE) return objectLiteral(b, l + 1);
        if (t == FUNCTION || t == ASYNC && b.lookAhead(1) == FUNCTION) return functionExpression(b, l + 1);
        if (t == CLASS) return classRule(b, l + 1, CLASS_EXPRESSION);
        if (t == BACK_QUOTE) return templateLiteral(b, l + 1);
        PsiBuilder.Marker m = b.mark();
        // The arrow look-ahead comes before the "(" and name cases, so "(a) => a" and "x => x"
        // become arrow functions rather than a parenthesized expression or a plain name. A
        // parenthesized expression is also left without a PRIMARY_EXPRESSION wrapper.
        if (isArrowAhead(b)) {
            arrowFunction(b, l + 1);
        } else if (t == OPEN_PARENTHESIS) {
            m.drop();
            return parenthesizedExpression(b, l + 1);
        } else if (NUMBERS.contains(t) || STRINGS.contains(t) || t == TRUE || t == FALSE || t == NULL
            || t == REGEXP_LITERAL) {
            literal(b, l + 1);
        } else if (t == THIS || t == SUPER || t == UNDEFINED) {
            b.advanceLexer();
        } else if (!name(b, false)) {
            m.drop();
            addVariant(b, "<expression>");
            return false;
        }
        done(m, PRIMARY_EXPRESSION);
        return true;
    }

    // literal -> numericLiteral | stringLiteral | booleanLiteral | NULL | REGEXP_LITERAL
    // numericLiteral -> DEC_LITERAL | HEX_INTEGER | OCT_INTEGER | BIN_INTEGER;  booleanLiteral -> TRUE | FALSE
    static boolean literal(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        IElementType t = b.getTokenType();
        // Inside the LITERAL node, strings get a STRING_LITERAL, numbers a NUMERIC_LITERAL and
        // true or false a BOOLEAN_LITERAL; null and a regular expression are bare tokens.
        if (STRINGS.contains(t)) {
            stringLiteral(b, l + 1);
        } else if (NUMBERS.contains(t) || t == TRUE || t == FALSE) {
            PsiBuilder.Marker value = b.mark();
            b.advanceLexer();
            done(value, NUMBERS.contains(t) ? NUMERIC_LITERAL : BOOLEAN_LITERAL);
        } else {
            b.advanceLexer();
        }
        done(m, LITERAL);
        return true;
    }

    // stringLiteral -> DSTRING | SSTRING
    static boolean stringLiteral(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        done(m, STRING_LITERAL);
        return true;
    }

    // arrowFunction -> ASYNC? arrowParameterList EQ_GT (blockStatement | assignExpression)
    // arrowParameterList -> bindingIdentifier | OPEN_PARENTHESIS formalParameterList? CLOSE_PARENTHESIS
    static boolean arrowFunction(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        // async is a prefix unless "=>" follows it; in that case it is the parameter itself, so
        // "async => 1" has one parameter named async.
        if (b.getTokenType() == ASYNC && b.lookAhead(1) != EQ_GT) b.advanceLexer();
        PsiBuilder.Marker parameters = b.mark();
        if (consumeTokenSmart(b, OPEN_PARENTHESIS)) {
            formalParameterList(b, l + 1);
            expect(b, CLOSE_PARENTHESIS);
        } else {
            // A single parameter name gets a BINDING_IDENTIFIER inside ARROW_PARAMETER_LIST. The
            // parenthesized form holds a FORMAL_PARAMETER_LIST instead, or nothing for "()".
            bindingIdentifier(b, l + 1);
        }
        done(parameters, ARROW_PARAMETER_LIST);
        expect(b, EQ_GT);
        // A body that starts with "{" is read as a block statement; any other token starts a
        // single assignExpression.
        report_error_(b, b.getTokenType() == OPENING_BRACE ? blockStatement(b, l + 1) : assignExpression(b, l + 1));
        done(m, ARROW_FUNCTION);
        return true;
    }

    // parenthesizedExpression -> OPEN_PARENTHESIS expression CLOSE_PARENTHESIS
    static boolean parenthesizedExpression(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        parenthesizedHead(b, l + 1);
        done(m, PARENTHESIZED_EXPRESSION);
        return true;
    }

    // arrayLiteral -> OPENING_BRACKET elementList CLOSING_BRACKET
    // elementList -> (elision | spreadExpression | assignExpression) separated by COMMA
    static boolean arrayLiteral(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        // ELEMENT_LIST is closed even for "[]", where it covers no tokens. Commas are handled as
        // in arrayBindingPattern: "[1, , ...xs]" reads 1, a separator comma, an ELISION for the
        // hole, and then a SPREAD_EXPRESSION.
        PsiBuilder.Marker list = b.mark();
        boolean needComma = false;
        while (!b.eof() && b.getTokenType() != CLOSING_BRACKET) {
            if (needComma && !consumeToken(b, COMMA)) break;
            needComma = b.getTokenType() != COMMA;
            if (!needComma) {
                elision(b, l + 1);
            } else if (!spreadOrAssignExpression(b, l + 1)) {
                break;
            }
        }
        done(list, ELEMENT_LIST);
        expect(b, CLOSING_BRACKET);
        done(m, ARRAY_LITERAL);
        return true;
    }

    // objectLiteral -> OPENING_BRACE (propertyDefinition (COMMA propertyDefinition)* COMMA?)? CLOSING_BRACE
    static boolean objectLiteral(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        // Properties are read while each is followed by a comma, so a trailing comma before "}" is
        // accepted. A token that starts no property adds "<property>" and stops the loop, and
        // expect then reports the missing "}".
        while (!b.eof() && b.getTokenType() != CLOSING_BRACE) {
            if (!propertyDefinition(b, l + 1)) {
                addVariant(b, "<property>");
                break;
            }
            if (!consumeTokenSmart(b, COMMA)) break;
        }
        expect(b, CLOSING_BRACE);
        done(m, OBJECT_LITERAL);
        return true;
    }

    // propertyDefinition -> spreadExpression | methodDefinition | objectKeyValue
    //                     | identifierName (ASSIGN assignExpression)?
    static boolean propertyDefinition(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        // Alternatives are tried in order: spread, method, key-value, then shorthand.
        // methodDefinition and objectKeyValue roll back when they do not fit, so each alternative
        // starts on the same token. In "{a: 1, b, c() {}, ...d}", a is a key-value, b a shorthand,
        // c a method and d a spread.
        if (b.getTokenType() == DOT_DOT_DOT) {
            spreadOrAssignExpression(b, l + 1);
        } else if (!methodDefinition(b, l + 1) && !objectKeyValue(b, l + 1)) {
            if (!identifierName(b, l + 1)) {
                m.drop();
                return false;
            }
            if (consumeTokenSmart(b, ASSIGN)) report_error_(b, assignExpression(b, l + 1));
        }
        done(m, PROPERTY_DEFINITION);
        return true;
    }

    // objectKeyValue -> key COLON assignExpression
    static boolean objectKeyValue(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        // key may consume tokens before the ":" test fails, and rollbackTo undoes them. For a
        // shorthand "b," the key b is undone and identifierName reads it again.
        if (!key(b, l + 1) || b.getTokenType() != COLON) {
            m.rollbackTo();
            return false;
        }
        b.advanceLexer();
        report_error_(b, assignExpression(b, l + 1));
        done(m, OBJECT_KEY_VALUE);
        return true;
    }

    // key -> identifierName | stringLiteral | numericLiteral | OPENING_BRACKET assignExpression CLOSING_BRACKET
    static boolean key(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        IElementType t = b.getTokenType();
        // Here strings and numbers get their literal wrappers, unlike in propertyName. A computed
        // "[expr]" key is handed to propertyName, and any keyword can be a plain key through
        // identifierName.
        if (STRINGS.contains(t)) {
            stringLiteral(b, l + 1);
        } else if (NUMBERS.contains(t)) {
            PsiBuilder.Marker value = b.mark();
            b.advanceLexer();
            done(value, NUMERIC_LITERAL);
        } else if (t == OPENING_BRACKET) {
            propertyName(b, l + 1);
        } else if (!identifierName(b, l + 1)) {
            m.drop();
            return false;
        }
        done(m, KEY);
        return true;
    }

    // templateLiteral -> BACK_QUOTE substitutionTemplate? BACK_QUOTE
    // substitutionTemplate -> (TEMPLATE_CHAR | DOLLAR_LBRACE expression CLOSING_BRACE)+
    static boolean templateLiteral(PsiBuilder b, int l) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        // Text tokens and substitutions may follow each other in any order under one
        // SUBSTITUTION_TEMPLATE. For "`a${x}b`" that means the text tokens of a, "${", the
        // expression x, "}", then the text tokens of b. An empty template "``" has no
        // SUBSTITUTION_TEMPLATE node.
        if (b.getTokenType() == TEMPLATE_CHAR || b.getTokenType() == DOLLAR_LBRACE) {
            PsiBuilder.Marker parts = b.mark();
            while (b.getTokenType() == TEMPLATE_CHAR || b.getTokenType() == DOLLAR_LBRACE) {
                if (consumeTokenSmart(b, DOLLAR_LBRACE)) {
                    report_error_(b, expression(b, l + 1));
                    expect(b, CLOSING_BRACE);
                } else {
                    b.advanceLexer();
                }
            }
            done(parts, SUBSTITUTION_TEMPLATE);
        }
        expect(b, BACK_QUOTE);
        done(m, TEMPLATE_LITERAL);
        return true;
    }
}
