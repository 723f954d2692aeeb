/*
 * Parses a C, C++ or CCE token stream into a PSI tree by recursive descent. parseLight wraps the
 * builder and runs translationUnit, and its declarations descend through specifiers and
 * declarators into statements and expressions. Nearly every rule opens a marker with
 * enter_section_ and closes it with exit_section_, which either keeps the node or rolls the
 * builder back, so alternatives joined by || each start at the same token; a pinned rule instead
 * keeps its partial node with errors. Shared state sits in the helpers: the template flag set by
 * parseInState, under which '>' closes lists; the pending half of a split '>>'; braces marked as
 * function bodies; the member commit flag; and memo calls that record failed attempts at a
 * position. specifiers() returns a level from 0 to 3, and callers test it against 2 when they need
 * a type.
 */
package com.huawei.ideacpp.parser;

import static com.huawei.ideacpp.parser.CPPParserUtil.*;
import static com.huawei.ideacpp.parser.CustomParseRules.*;
import static com.huawei.ideacpp.psi.CPPElementTypes.*;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.impl.PsiBuilderAdapter;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * Parser of C, C++ and CCE, in the form of a Grammar-Kit generated parser: one method a rule, sections of
 * CPPParserUtil, expressions by priority climbing on _LEFT_ sections. The dialect comes from CurrentLanguage through
 * CustomParseRules; PPParser extends this class and runs it on a builder that folds preprocessor lines.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class CPPGeneratedParser implements PsiParser, LightPsiParser {

    // Runs parseLight and hands back the tree the builder built; the root node of type t is closed
    // even when the parse stops early.
    public ASTNode parse(IElementType t, PsiBuilder b) {
        parseLight(t, b);
        return b.getTreeBuilt();
    }

    public void parseLight(IElementType t, PsiBuilder b) {
        boolean r;
        // adapt_builder_ returns the builder that the section helpers keep their state on, so b is
        // replaced before any marker is opened; EXTENDS_SETS_ is passed along with it.
        b = adapt_builder_(t, b, this, EXTENDS_SETS_);
        Marker m = enter_section_(b, 0, _COLLAPSE_, null);
        r = parse_root_(t, b, 0);
        // Pinned with TRUE_CONDITION, so the root of type t is done even when translationUnit
        // stops before the end of input.
        exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
    }

    static boolean parse_root_(IElementType t, PsiBuilder b, int l) {
        return translationUnit(b, l + 1);
    }

    // Index 0 must list every expression node type. collapsed() drops its wrapper only when the
    // last done node's type is in this set, so an expression node type left out here would keep an
    // extra wrapper node around it.
    public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
        create_token_set_(addAssignExpressionType, addExpressionType, addressOfExpressionType, alignOfExpressionType,
            ambiguousCastExpressionType, arrayIndexExpressionType, arrowExpressionType, assignExpressionType,
            assignmentExpressionType, bitAndAssignExpressionType, bitAndExpressionType, bitOrAssignExpressionType,
            bitOrExpressionType, bitXorAssignExpressionType, bitXorExpressionType, booleanLiteralType,
            braceInitedObjectExpressionType, bracketedExpressionType, callExpressionType, castExpressionType,
            castLevelExpressionType, charConstantType, commaExpressionType, complementExpressionType,
            compoundLiteralExpressionType, conditionalExpressionType, constantExpressionType, constCastExpressionType,
            deleteExpressionType, dereferenceExpressionType, divideAssignExpressionType, divideExpressionType,
            dynamicCastExpressionType, equalExpressionType, expressionType, floatConstantType,
            functionalConversionExpressionType, greaterThanExpressionType, greaterThanOrEqualExpressionType,
            idExpressionType, integerConstantType, lambdaExpressionType, leftShiftAssignExpressionType,
            leftShiftExpressionType, lessThanExpressionType, lessThanOrEqualExpressionType, logicalAndExpressionType,
            logicalOrExpressionType, memberExpressionType, minusAssignExpressionType, minusExpressionType,
            moduloAssignExpressionType, moduloExpressionType, multiplyAssignExpressionType, multiplyExpressionType,
            negateExpressionType, newExpressionType, noexceptExpressionType, notEqualExpressionType, notExpressionType,
            numifyExpressionType, parseTemplateConstantType, pmArrowExpressionType, pmDotExpressionType,
            pointerLiteralType, postDecrementExpressionType, postIncrementExpressionType, preDecrementExpressionType,
            preIncrementExpressionType, reinterpretCastExpressionType, rightShiftAssignExpressionType,
            rightShiftExpressionType, sizeOfExpressionType, sizeOfPackExpressionType, sizeOfTypeExpressionType,
            staticCastExpressionType, stringLiteralType, thisExpressionType, throwExpressionType,
            typeIdExpressionType),
    };

    // Storage classes. specifiers() takes them only when reading a declaration, so a type in a
    // cast or a template argument stops at them.
    private static final TokenSet STORAGE_CLASS = TokenSet.create(staticKeywordToken, externKeywordToken,
        registerKeywordToken, threadLocalKeywordToken, mutableKeywordToken, typedefKeywordToken, friendKeywordToken,
        constexprKeywordToken);
    // Function specifiers; like STORAGE_CLASS, they are taken only in declaration mode.
    private static final TokenSet FUNCTION_SPECIFIERS = TokenSet.create(inlineKeywordToken, virtualKeywordToken,
        explicitKeywordToken);
    // Qualifiers that every specifier sequence takes; they may also follow a pointer operator, a
    // parameter list or the '[' of an array declarator.
    private static final TokenSet CV = TokenSet.create(constKeywordToken, volatileKeywordToken,
        restrictKeywordToken);
    // CCE memory spaces. memorySpaceQualifier takes them only while CCE is active, so in other
    // dialects they end a specifier sequence.
    private static final TokenSet MEMORY_SPACES = TokenSet.create(gmMarkerToken, ubufMarkerToken, cbufMarkerToken,
        caMarkerToken, cbMarkerToken, ccMarkerToken, smMarkerToken);
    // CCE target words, which targetSpecifier reads bare or inside brackets, as in '[aicore]'.
    private static final TokenSet TARGETS = TokenSet.create(globalKeywordToken, aicoreKeywordToken,
        aicpuKeywordToken, hostKeywordToken);
    // Built-in type words. Each becomes its own builtinType node and several may follow one
    // another, so 'unsigned long long' is three nodes in one sequence.
    private static final TokenSet BUILTINS = TokenSet.create(voidKeywordToken, boolKeywordToken, charKeywordToken,
        char16KeywordToken, char32KeywordToken, wcharKeywordToken, shortKeywordToken, intKeywordToken,
        longKeywordToken, signedKeywordToken, unsignedKeywordToken, floatKeywordToken, doubleKeywordToken,
        autoKeywordToken, complexKeywordToken, halfKeywordToken, int8Token, int16Token, int32Token, int64Token,
        uint8Token, uint16Token, uint32Token, uint64Token);
    private static final TokenSet CLASS_KEYS = TokenSet.create(structKeywordToken, classKeywordToken,
        unionKeywordToken);
    private static final TokenSet ACCESS = TokenSet.create(publicKeywordToken, protectedKeywordToken,
        privateKeywordToken);
    // Integer literal tokens, with FLOATS below for floating ones: primaryExpression makes each a
    // single constant node, and startsOperand treats them as the start of a cast operand.
    private static final TokenSet INTEGERS = TokenSet.create(decimalConstantToken, hexConstantToken,
        octalConstantToken);
    private static final TokenSet FLOATS = TokenSet.create(floatingConstantToken, floatingExpConstantToken,
        floatingHexConstantToken);
    // Tokens that may follow a template argument. A typeId counts as the argument only when one of
    // these comes next; '>>' is here because it may close two lists at once.
    private static final TokenSet TEMPLATE_ARGUMENT_ENDS = TokenSet.create(commaToken, greaterThanToken,
        rightShiftToken, ellipsisToken);
    // tokens after a template-id in an expression; others mean that '<' was a comparison
    private static final TokenSet AFTER_TEMPLATE_ID = TokenSet.create(leftParenToken, scopeToken, leftBraceToken,
        rightParenToken, semicolonToken, commaToken, dotToken, arrowToken, rightBracketToken, rightBraceToken,
        assignToken, equalToken, notEqualToken, greaterThanToken, rightShiftToken, colonToken, questionToken);
    // tokens by which a declaration goes on after a call-like declarator
    private static final TokenSet DECLARATOR_GOES_ON = TokenSet.create(leftBraceToken, semicolonToken, colonToken,
        commaToken, assignToken, leftBracketToken, leftParenToken, constKeywordToken, volatileKeywordToken,
        noexceptKeywordToken, overrideKeywordToken, finalKeywordToken, arrowToken, throwKeywordToken, tryKeywordToken,
        attributeKeywordToken, ampersandToken, logicalAndToken);
    // Tokens at which leadingDirectives sees a preprocessor line begin; each such line becomes one
    // ppDirective node.
    private static final TokenSet PP_LINE = TokenSet.create(ppPoundToken, defineDirectiveToken, elifDirectiveToken,
        elseKeywordToken, endifDirectiveToken, errorDirectiveToken, ifKeywordToken, ifdefDirectiveToken,
        ifndefDirectiveToken, includeDirectiveToken, lineDirectiveToken, pragmaDirectiveToken, ppTextToken,
        undefDirectiveToken, ppHwsToken);
    // A preprocessor line runs up to one of these tokens and includes it, so a directive that ends
    // in else or endif ends at that keyword.
    private static final TokenSet PP_LINE_ENDS = TokenSet.create(ppEolToken, elseKeywordToken, endifDirectiveToken);

    // ******************************************************** translation unit and recovery

    // translationUnit ::= ppLines? (declaration | bogusDeclaration)*
    static boolean translationUnit(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "translationUnit")) return false;
        leadingDirectives(b);
        while (!b.eof()) {
            // The position is saved before each pass; a pass that leaves it unchanged ends the
            // loop, so the loop cannot run on without consuming tokens.
            int c = current_position_(b);
            // A token that no declaration can start goes into a bogusDeclaration node read in
            // top-level mode, so even a stray '}' is consumed and the loop goes on.
            if (!declaration(b, l + 1)) bogus(b, l + 1, bogusDeclarationType, false);
            if (c == current_position_(b)) break;
        }
        // Always true: errors are held in bogus nodes, never in a failed root.
        return true;
    }

    // Lines of the preprocessor before the first token: the folding builder sees them only on advancing.
    private static void leadingDirectives(PsiBuilder b) {
        // The builder may be wrapped in PsiBuilderAdapter layers; the loop unwraps down to the
        // innermost delegate, and the tokens below are read from it directly.
        PsiBuilder raw = b;
        while (raw instanceof PsiBuilderAdapter) raw = ((PsiBuilderAdapter) raw).getDelegate();
        while (raw.getTokenType() == lineContinuationToken) raw.advanceLexer();
        while (PP_LINE.contains(raw.getTokenType())) {
            // Each directive line becomes one ppDirective node, from its first token through the
            // token that ends it.
            Marker m = raw.mark();
            while (!raw.eof() && !PP_LINE_ENDS.contains(raw.getTokenType())) raw.advanceLexer();
            // Takes the ending token into the node; at end of input the call does nothing and the
            // node closes there.
            raw.advanceLexer();
            m.done(ppDirectiveType);
        }
        // A '#' line runs up to newlineEscapeToken and becomes an extLocationDirective node; the
        // method then calls itself so that any directive lines after it are taken too.
        if (raw.getTokenType() == hashToken) {
            Marker m = raw.mark();
            while (!raw.eof() && raw.getTokenType() != newlineEscapeToken) raw.advanceLexer();
            raw.advanceLexer();
            m.done(extLocationDirectiveType);
            leadingDirectives(b);
        }
    }

    // bogus ::= <error> (tokens up to ';' or '}' outside braces, an unmatched '}' of a block excluded)
    static boolean bogus(PsiBuilder b, int l, IElementType type, boolean inBlock) {
        Marker m = b.mark();
        // The error is reported at the first token, before any token is skipped.
        report_error_(b, false);
        int depth = 0;
        while (!b.eof()) {
            IElementType t = b.getTokenType();
            if (t == leftBraceToken) depth++;
            if (t == rightBraceToken) {
                if (depth == 0 && inBlock) break;
                // Outside a block an unmatched '}' is consumed, and depth stays at 0 instead of
                // going negative.
                depth = Math.max(0, depth - 1);
            }
            b.advanceLexer();
            // The test uses the token just passed, so the ';' or '}' that ends the run is inside
            // the node.
            if (depth == 0 && (t == semicolonToken || t == rightBraceToken)) break;
        }
        m.done(type);
        // Always true, so callers may ignore the result; at end of input the node is empty.
        return true;
    }

    // ******************************************************** declarations

    // declaration ::= emptyDeclaration | templateDeclaration | namespaceDefinition | usingDirective | aliasDeclaration
    //   | usingDeclaration | staticAssertDeclaration | asmDefinition | linkageSpecification | opaqueEnumDeclaration
    //   | attributeDeclaration | macroishDeclaration | functionDefinition | simpleDeclaration
    static boolean declaration(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "declaration")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, "<declaration>");
        // '__extension__' is skipped here only before 'template' or 'using'; before other
        // declarations, declarationPrefix takes it as a node of its own.
        if (b.getTokenType() == identToken && "__extension__".equals(b.getTokenText())
            && (b.lookAhead(1) == templateKeywordToken || b.lookAhead(1) == usingKeywordToken)) b.advanceLexer();
        // Dispatch on the first token: ';', 'template' or 'extern template', 'namespace' or
        // 'inline namespace', and 'extern' followed by a string each go to one rule. Any other
        // token tries block declarations, then a standalone macro call, then a function definition
        // (which commits only at a body), then simpleDeclaration. So 'int f();' becomes a
        // simpleDeclaration and 'int f() {}' a functionDefinition.
        IElementType t = b.getTokenType();
        if (t == semicolonToken) r = emptyDeclaration(b, l + 1);
        else if (t == templateKeywordToken || t == externKeywordToken && b.lookAhead(1) == templateKeywordToken) {
            r = templateDeclaration(b, l + 1);
        }
        else if (t == namespaceKeywordToken || t == inlineKeywordToken && b.lookAhead(1) == namespaceKeywordToken) {
            // The alias form is tried first. It returns false at once unless the token after the
            // name is '=', so 'namespace N {' goes on to namespaceDefinition.
            r = namespaceAliasDefinition(b, l + 1) || namespaceDefinition(b, l + 1);
        }
        else if (t == externKeywordToken && b.lookAhead(1) == quoteToken) r = linkageSpecification(b, l + 1);
        else r = blockDeclaration(b, l + 1) || macroishDeclaration(b, l + 1, false) || functionDefinition(b, l + 1)
                || simpleDeclaration(b, l + 1, false);
        // Not pinned: a declaration that fails is rolled back, and translationUnit or
        // declarationBlock reads the same tokens again as bogus.
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // blockDeclaration ::= usingDirective | aliasDeclaration | usingDeclaration | staticAssertDeclaration
    //   | asmDefinition | opaqueEnumDeclaration | attributeDeclaration (those a block may hold beside simple ones)
    private static boolean blockDeclaration(PsiBuilder b, int l) {
        // For any token other than the keywords checked below, this returns false without moving,
        // and the caller goes on to its next alternative.
        IElementType t = b.getTokenType();
        // 'using namespace' goes to usingDirective and 'using X =' to aliasDeclaration; 'using
        // A::b;' fails the alias rule at the missing '=' and is rolled back for usingDeclaration.
        if (t == usingKeywordToken) return usingDirective(b, l) || aliasDeclaration(b, l) || usingDeclaration(b, l);
        if (t == staticAssertKeywordToken) return staticAssertDeclaration(b, l);
        if (t == asmKeywordToken) return asmDefinition(b, l);
        // A defining 'enum E { ... }' fails opaqueEnumDeclaration, which needs ';' after the name,
        // and is rolled back so that a later alternative reads it.
        if (t == enumKeywordToken) return opaqueEnumDeclaration(b, l);
        if (t == leftBracketToken || t == attributeKeywordToken) return attributeDeclaration(b, l);
        // Only the alias form: a block cannot hold a namespace definition, so 'namespace N {'
        // makes blockDeclaration fail here.
        if (t == namespaceKeywordToken) return namespaceAliasDefinition(b, l);
        return false;
    }

    // emptyDeclaration ::= ';'
    static boolean emptyDeclaration(PsiBuilder b, int l) {
        if (!nextTokenIs(b, semicolonToken)) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, semicolonToken);
        exit_section_(b, m, emptyDeclarationType, r);
        return r;
    }

    // templateDeclaration ::= 'template' '<' templateParameterList? '>' templateBody
    // explicitSpecialization ::= 'template' '<' '>' declaration;  explicitInstantiation ::= 'extern'? 'template'
    //   declaration
    static boolean templateDeclaration(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "templateDeclaration")) return false;
        boolean r, p;
        // The node type is chosen by lookahead before anything is consumed. 'extern template class
        // X<int>;' and 'template class X<int>;' (no '<' after 'template') are explicit
        // instantiations; 'template<> void f<int>();', with '>' two tokens on, is an explicit
        // specialization; everything else is a template declaration.
        IElementType type = b.getTokenType() == externKeywordToken || b.lookAhead(1) != lessThanToken
            ? explicitInstantiationType
            : b.lookAhead(2) == greaterThanToken ? explicitSpecializationType : templateDeclarationType;
        Marker m = enter_section_(b, l, _NONE_, type, null);
        // Only the explicit instantiation form has 'extern'; elsewhere this consumes nothing.
        consumeTokenSmart(b, externKeywordToken);
        r = consumeToken(b, templateKeywordToken);
        // Pinned on 'template', so a broken template keeps its node with errors and the method
        // still returns true.
        p = r;
        if (type == explicitInstantiationType) r = r && declaration(b, l + 1);
        else if (type == explicitSpecializationType) {
            r = r && consumeTokens(b, 0, lessThanToken, greaterThanToken) && declaration(b, l + 1);
        }
        else {
            r = r && consumeToken(b, lessThanToken);
            // The parameter list is read in template state, where binaryType does not treat '>' or
            // '>>' as operators, so 'template<int N = 3>' ends at the '>'.
            r = r && parseInState(b, l + 1, FLAG_TEMPLATE, CPPGeneratedParser::templateParameterList);
            r = r && templateClose(b, l + 1);
            r = r && templateBody(b, l + 1);
        }
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // templateBody ::= templateDeclaration | aliasDeclaration | opaqueEnumDeclaration | functionDefinition |
    //   simpleDeclaration
    private static boolean templateBody(PsiBuilder b, int l) {
        // A template may hold another template, an alias, an opaque enum, a function or a simple
        // declaration; 'template' and 'using' go straight to their own rules.
        if (b.getTokenType() == templateKeywordToken) return templateDeclaration(b, l);
        if (b.getTokenType() == usingKeywordToken) return aliasDeclaration(b, l);
        return opaqueEnumDeclaration(b, l) || functionDefinition(b, l) || simpleDeclaration(b, l, false);
    }

    // templateClose ::= <outstanding half of '>>'> | '>' | '>>' <mark the second half>
    static boolean templateClose(PsiBuilder b, int l) {
        // There are three ways to close. First, the pending second half of a '>>' that an inner
        // list already took. Then a plain '>'. Last, a '>>' token, taken whole, with its second
        // half marked pending for the enclosing list.
        if (consumeTemplateClose(b)) return true;
        if (consumeTokenSmart(b, greaterThanToken)) return true;
        if (b.getTokenType() == rightShiftToken) {
            // Example 'A<B<int>> x': B's list takes the whole '>>' here and marks the second half,
            // and A's templateClose then takes that half through consumeTemplateClose.
            b.advanceLexer();
            return markTemplateClose(b);
        }
        // Adds '>' to the expected tokens for the error message.
        addVariant(b, greaterThanToken);
        return false;
    }

    // true if the second half of a '>>' taken just before closes an enclosing template argument list (left pending);
    // what follows then belongs to that list's owner
    private static boolean templateClosePending(PsiBuilder b) {
        // Worked trace for 'A<B<C>> x': once B's list has taken '>>', this returns true at each
        // check made while reading A's argument, in specifiers(), typeLike, templateArgument and
        // templateArgumentList, so none of them reads 'x'. A's templateClose finally takes the
        // owed half.
        return consumeTemplateClose(b) && markTemplateClose(b);
    }

    // templateParameterList ::= templateParameter (',' templateParameter)*
    static boolean templateParameterList(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "templateParameterList")) return false;
        // A '>' right away means an empty list: the method returns true and makes no node.
        if (b.getTokenType() == greaterThanToken) return true;
        Marker m = enter_section_(b, l, _NONE_, templateParameterListType, null);
        boolean r = templateParameter(b, l + 1);
        while (r && consumeTokenSmart(b, commaToken)) r = templateParameter(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // templateParameter ::= typeParameter | parameterDeclaration
    static boolean templateParameter(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "templateParameter")) return false;
        Marker m = enter_section_(b, l, _NONE_, templateParameterType, "<template parameter>");
        // typeParameter goes first. When it fails, as for 'class X* p', it is rolled back and the
        // same tokens are read as a non-type parameterDeclaration.
        boolean r = typeParameter(b, l + 1) || parameterDeclaration(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // typeParameter ::= ('class' | 'typename') '...'? IDENT? ('=' typeId)?
    //   | 'template' '<' templateParameterList '>' ('class' | 'typename') '...'? IDENT? ('=' idExpression)?
    static boolean typeParameter(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "typeParameter")) return false;
        IElementType t = b.getTokenType();
        if (t != classKeywordToken && t != typenameKeywordToken && t != templateKeywordToken) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, typeParameterType, null);
        // A template template parameter: 'template<class> class TT' reads its own parameter list
        // before the class key.
        boolean template = consumeTokenSmart(b, templateKeywordToken);
        r = !template || consumeToken(b, lessThanToken) && templateParameterList(b, l + 1) && templateClose(b, l + 1);
        r = r && (consumeTokenSmart(b, classKeywordToken) || consumeToken(b, typenameKeywordToken));
        if (r) {
            consumeTokenSmart(b, ellipsisToken);
            consumeTokenSmart(b, identToken);
            // A default follows '=': a typeId for a type parameter, or an idExpression for a
            // template template parameter. Without a default, the parameter must end at ',', '>'
            // or '>>'; any other token, such as '*' in 'class X* p', rejects it so that
            // templateParameter can roll it back.
            if (consumeTokenSmart(b, assignToken)) r = template ? idExpression(b, l + 1) : typeId(b, l + 1);
            else r = b.getTokenType() == commaToken || b.getTokenType() == greaterThanToken
                || b.getTokenType() == rightShiftToken;
        }
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // namespaceDefinition ::= 'inline'? 'namespace' attributeSpecifierSeq? (identifier ('::' identifier)*
    //   attributeSpecifierSeq?)? '{' declaration* '}'
    static boolean namespaceDefinition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "namespaceDefinition")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, namespaceDefinitionType, null);
        // Both 'inline namespace' and plain 'namespace' reach here.
        consumeTokenSmart(b, inlineKeywordToken);
        r = consumeToken(b, namespaceKeywordToken);
        // Pinned on 'namespace': from here on the node is kept even when the block is missing.
        p = r;
        attributeSpecifierSeq(b, l + 1);
        // The name is optional, so 'namespace {' makes an unnamed namespace. Nested names such as
        // 'namespace a::b::c {' are read segment by segment until a '::' is missing or has no name
        // after it.
        if (r && identifier(b, l + 1)) {
            while (consumeTokenSmart(b, scopeToken) && identifier(b, l + 1)) ;
            attributeSpecifierSeq(b, l + 1);
        }
        r = r && declarationBlock(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // declarationBlock ::= '{' (declaration | bogusDeclaration)* '}'
    private static boolean declarationBlock(PsiBuilder b, int l) {
        // Fails without a node when no '{' is found; after that it always returns true.
        if (!consumeToken(b, leftBraceToken)) return false;
        while (!b.eof() && b.getTokenType() != rightBraceToken) {
            // bogus in block mode advances at least one token here, since the loop never enters on
            // '}', so each pass makes progress.
            if (!declaration(b, l + 1)) bogus(b, l + 1, bogusDeclarationType, true);
        }
        // A missing '}' is reported as an error, but the block still counts as parsed, so an
        // unterminated namespace keeps its contents.
        report_error_(b, consumeToken(b, rightBraceToken));
        return true;
    }

    // namespaceAliasDefinition ::= 'namespace' identifier '=' qualifiedNamespaceSpecifier ';'
    static boolean namespaceAliasDefinition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "namespaceAliasDefinition")) return false;
        // Looks two tokens ahead for 'namespace X =', so the common 'namespace X {' costs no
        // marker.
        if (b.getTokenType() != namespaceKeywordToken || b.lookAhead(2) != assignToken) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, namespaceAliasDefinitionType, null);
        r = consumeToken(b, namespaceKeywordToken) && identifier(b, l + 1) && consumeToken(b, assignToken);
        // Pinned after '=': a broken specifier or a missing ';' is reported inside the node.
        p = r;
        r = r && qualifiedNamespaceSpecifier(b, l + 1);
        r = p && report_error_(b, r) && report_error_(b, consumeToken(b, semicolonToken));
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // qualifiedNamespaceSpecifier ::= '::'? identifier ('::' identifier)*
    static boolean qualifiedNamespaceSpecifier(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "qualifiedNamespaceSpecifier")) return false;
        Marker m = enter_section_(b);
        consumeTokenSmart(b, scopeToken);
        boolean r = identifier(b, l + 1);
        // The loop takes '::' only when a name follows it, so 'a::' ends at 'a' and leaves the
        // '::' for the caller.
        while (r && b.getTokenType() == scopeToken && b.lookAhead(1) == identToken) {
            consumeToken(b, scopeToken);
            identifier(b, l + 1);
        }
        exit_section_(b, m, qualifiedNamespaceSpecifierType, r);
        return r;
    }

    // usingDirective ::= 'using' 'namespace' qualifiedNamespaceSpecifier ';'
    static boolean usingDirective(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "usingDirective")) return false;
        // Lookahead makes sure of 'using namespace' before any marker is opened.
        if (b.getTokenType() != usingKeywordToken || b.lookAhead(1) != namespaceKeywordToken) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, usingDirectiveType, null);
        r = consumeTokens(b, 0, usingKeywordToken, namespaceKeywordToken);
        r = r && report_error_(b, qualifiedNamespaceSpecifier(b, l + 1))
            && report_error_(b, consumeToken(b, semicolonToken));
        // Pinned: from here the node is always done, with errors when the specifier or the ';' is
        // missing.
        exit_section_(b, l, m, r, true, null);
        return r;
    }

    // aliasDeclaration ::= 'using' identifier attributeSpecifierSeq? '=' typeId ';'
    static boolean aliasDeclaration(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "aliasDeclaration")) return false;
        // Needs 'using' followed by a name. 'using std::string;' also passes this check, then
        // fails at the missing '=' and, not yet pinned, is rolled back for usingDeclaration.
        if (b.getTokenType() != usingKeywordToken || b.lookAhead(1) != identToken) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, aliasDeclarationType, null);
        r = consumeToken(b, usingKeywordToken) && identifier(b, l + 1);
        // Attributes between the name and '=' are optional and do not affect r.
        attributeSpecifierSeq(b, l + 1);
        r = r && consumeToken(b, assignToken);
        // Pinned from '=' on, so 'using X = ;' is kept as an alias with an error.
        p = r;
        r = r && report_error_(b, typeId(b, l + 1)) && report_error_(b, consumeToken(b, semicolonToken));
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // usingDeclaration ::= 'using' 'typename'? usingDeclarationSpecifier '...'? ';'
    static boolean usingDeclaration(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "usingDeclaration")) return false;
        if (!nextTokenIs(b, usingKeywordToken)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, usingDeclarationType, null);
        r = consumeToken(b, usingKeywordToken);
        // Pinned on 'using'; 'typename' before the name and '...' after it are both optional.
        p = r;
        consumeTokenSmart(b, typenameKeywordToken);
        r = r && report_error_(b, usingDeclarationSpecifier(b, l + 1));
        consumeTokenSmart(b, ellipsisToken);
        r = r && report_error_(b, consumeToken(b, semicolonToken));
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // usingDeclarationSpecifier ::= '::'? (nameSegment '::')* unqualifiedId
    static boolean usingDeclarationSpecifier(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "usingDeclarationSpecifier")) return false;
        Marker m = enter_section_(b);
        // Read flat: the qualifier segments and the final name sit straight under this node, with
        // no qualifiedId node between them.
        boolean r = qualifiedParts(b, l + 1, true);
        exit_section_(b, m, usingDeclarationSpecifierType, r);
        return r;
    }

    // staticAssertDeclaration ::= 'static_assert' '(' constantExpression (',' stringLiteral)? ')' ';'
    static boolean staticAssertDeclaration(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "staticAssertDeclaration")) return false;
        if (!nextTokenIs(b, staticAssertKeywordToken)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, staticAssertDeclarationType, null);
        r = consumeToken(b, staticAssertKeywordToken);
        // The message is optional, so 'static_assert(x);' passes; only the comma check decides
        // whether a string literal is read.
        r = r && report_error_(b, consumeToken(b, leftParenToken)) && report_error_(b, constantExpression(b, l + 1));
        if (consumeTokenSmart(b, commaToken)) report_error_(b, stringLiteral(b, l + 1));
        r = r && report_error_(b, consumeToken(b, rightParenToken))
            && report_error_(b, consumeToken(b, semicolonToken));
        // Pinned: missing tokens are reported inside the node.
        exit_section_(b, l, m, r, true, null);
        return r;
    }

    // asmDefinition ::= 'asm' 'volatile'? '(' stringLiteral <balanced tokens> ')' ';'
    static boolean asmDefinition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "asmDefinition")) return false;
        if (!nextTokenIs(b, asmKeywordToken)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, asmDefinitionType, null);
        r = consumeToken(b, asmKeywordToken);
        // 'asm volatile' is accepted; the 'volatile' word has no node of its own.
        consumeTokenSmart(b, volatileKeywordToken);
        r = r && report_error_(b, consumeToken(b, leftParenToken)) && report_error_(b, stringLiteral(b, l + 1));
        // Skips the operand list as raw tokens up to the ')' that closes the asm, counting nested
        // parentheses. In 'asm("x" : "=r"(v))' the '(' before v raises depth to 1 and its ')'
        // lowers it again, so the scan stops at the last ')'.
        for (int depth = 0; !b.eof() && (depth > 0 || b.getTokenType() != rightParenToken); b.advanceLexer()) {
            if (b.getTokenType() == leftParenToken) depth++;
            if (b.getTokenType() == rightParenToken) depth--;
        }
        r = r && report_error_(b, consumeToken(b, rightParenToken))
            && report_error_(b, consumeToken(b, semicolonToken));
        exit_section_(b, l, m, r, true, null);
        return r;
    }

    // linkageSpecification ::= 'extern' linkageString (declarationBlock | declaration)
    static boolean linkageSpecification(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "linkageSpecification")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, linkageSpecificationType, null);
        r = consumeToken(b, externKeywordToken);
        // The string gets a linkageString node of its own, done only when stringTokens succeeds.
        Marker s = enter_section_(b);
        boolean string = stringTokens(b);
        exit_section_(b, s, linkageStringType, string);
        r = r && string;
        p = r;
        // 'extern "C" { ... }' takes a block; 'extern "C" int f();' takes a single declaration.
        r = r && (b.getTokenType() == leftBraceToken ? declarationBlock(b, l + 1) : declaration(b, l + 1));
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // opaqueEnumDeclaration ::= 'enum' ('class' | 'struct')? attributeSpecifierSeq? identifier enumBase? ';'
    static boolean opaqueEnumDeclaration(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "opaqueEnumDeclaration")) return false;
        if (b.getTokenType() != enumKeywordToken) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, opaqueEnumDeclarationType, null);
        r = consumeToken(b, enumKeywordToken);
        // 'enum class' or 'enum struct'; 'class' is tried first, and the key word has no node.
        if (!consumeTokenSmart(b, classKeywordToken)) consumeTokenSmart(b, structKeywordToken);
        attributeSpecifierSeq(b, l + 1);
        r = r && identifier(b, l + 1);
        // An underlying type such as ': int' is read only after a name.
        if (r && b.getTokenType() == colonToken) r = enumBase(b, l + 1);
        // The ';' is what tells an opaque enum from a defining one; without it the rule fails and,
        // not being pinned, rolls back.
        r = r && consumeToken(b, semicolonToken);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // attributeDeclaration ::= attributeSpecifierSeq ';'
    static boolean attributeDeclaration(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "attributeDeclaration")) return false;
        Marker m = enter_section_(b);
        // Only an attribute sequence followed by ';', as in '[[maybe_unused]];'; anything else
        // after the attributes rolls back.
        boolean r = attributeSpecifierSeq(b, l + 1) && consumeToken(b, semicolonToken);
        exit_section_(b, m, attributeDeclarationType, r);
        return r;
    }

    // macroishDeclaration ::= IDENT argumentList (';' | <line end, no declarator going on>)   (a macro invocation
    // standing for declarations; in a class body only the form without ';', which a constructor cannot have)
    static boolean macroishDeclaration(PsiBuilder b, int l, boolean member) {
        if (!recursion_guard_(b, l, "macroishDeclaration")) return false;
        // Only IDENT '(' can start a macro call, and this is checked before any marker is opened.
        if (b.getTokenType() != identToken || b.lookAhead(1) != leftParenToken) return false;
        Marker m = enter_section_(b);
        // Priority 13 excludes every binary operator, so only the name and its postfix parts are
        // read, such as the call itself.
        boolean r = expression(b, l + 1, 13);
        // The last node done must be the call itself: 'FOO(x).y' ends in a member expression and
        // is rejected.
        r = r && b.getLatestDoneMarker() != null && b.getLatestDoneMarker().getTokenType() == callExpressionType;
        // Inside a class body the ';' is never taken, so there 'S(int a);' is left to the member
        // declaration rules.
        boolean semicolon = r && !member && consumeTokenSmart(b, semicolonToken);
        // Without ';', the call must end its line and the next token must not continue a
        // declarator. With 'FOO(x)' and then 'int y;' on the next line, 'int' is not in
        // DECLARATOR_GOES_ON, so the macro stands alone. With 'Foo(a)' and then '{' on the next
        // line, the brace continues a declarator and the tokens go to functionDefinition.
        r = r && (semicolon || b.eof() || lineEndsBefore(b) && !DECLARATOR_GOES_ON.contains(b.getTokenType()));
        exit_section_(b, m, macroishDeclarationType, r);
        return r;
    }

    // true if a line ends between the token before and the current one
    private static boolean lineEndsBefore(PsiBuilder b) {
        // Scans back from the character before the current token over whitespace only. For 'f(x)',
        // a newline and then 'int', it finds the newline; if a comment stands between the newline
        // and 'int', the scan stops at the comment and returns false. At offset 0 the loop does
        // not run.
        CharSequence text = b.getOriginalText();
        for (int i = b.getCurrentOffset() - 1; i >= 0 && Character.isWhitespace(text.charAt(i)); i--) {
            if (text.charAt(i) == '\n') return true;
        }
        return false;
    }

    // declarationPrefix ::= <upper-case IDENT> argumentList? | '__extension__'  (a word of a macro or of GNU C)
    static boolean declarationPrefix(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "declarationPrefix")) return false;
        // Only an all-upper-case identifier (digits and '_' allowed after the first letter) or
        // '__extension__' can be a prefix, so 'Foo' or 'x' never starts one.
        if (b.getTokenType() != identToken || !b.getTokenText().matches("[A-Z][A-Z0-9_]*|__extension__")) return false;
        Marker m = enter_section_(b);
        boolean r = identifier(b, l + 1);
        // Optional arguments, as in 'API(3) int f();'; a failing argument list makes the prefix
        // fail.
        if (b.getTokenType() == leftParenToken) r = argumentList(b, l + 1);
        IElementType t = b.getTokenType();
        // The prefix is kept only when a declaration clearly goes on after it: a specifier
        // keyword, or a name followed by a name, '*' or '&'. 'EXPORT int f();' and 'API Foo* p;'
        // pass. In 'FOO x;' the 'x' is followed by ';', so the prefix is rolled back and FOO is
        // read as the type.
        r = r && (BUILTINS.contains(t) || STORAGE_CLASS.contains(t) || FUNCTION_SPECIFIERS.contains(t)
            || CV.contains(t) || CLASS_KEYS.contains(t) || t == enumKeywordToken || t == identToken
            && (b.lookAhead(1) == identToken || b.lookAhead(1) == starToken || b.lookAhead(1) == ampersandToken));
        exit_section_(b, m, declarationPrefixType, r);
        return r;
    }

    // targetSpecifier ::= '__global__' | 'aicore' | 'aicpu' | 'host' | '[' ('aicore' | 'aicpu' | 'host') ']'   (CCE)
    static boolean targetSpecifier(PsiBuilder b, int l) {
        // CCE only; in other dialects this returns false at once.
        if (!isLanguageActive("CCE")) return false;
        boolean bracket = b.getTokenType() == leftBracketToken && TARGETS.contains(b.lookAhead(1));
        if (!bracket && !TARGETS.contains(b.getTokenType())) return false;
        Marker m = enter_section_(b);
        boolean r = !bracket || consumeToken(b, leftBracketToken);
        // Skips the target word, which the checks above make sure of in both the bare and the
        // bracketed form.
        b.advanceLexer();
        r = r && (!bracket || consumeToken(b, rightBracketToken));
        exit_section_(b, m, targetSpecifierType, r);
        return r;
    }

    // simpleDeclaration ::= attributeSpecifierSeq? declarationPrefix? targetSpecifier* declarationSpecifiers?
    //   initDeclaratorList? ';'   (in a block, only with a type among the specifiers; with none, an empty
    //   declarationSpecifiers, as the PSI always has one)
    static boolean simpleDeclaration(PsiBuilder b, int l, boolean block) {
        if (!recursion_guard_(b, l, "simpleDeclaration")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, simpleDeclarationType, null);
        // Attributes, a macro prefix and CCE targets are all optional and are read before the
        // specifiers, in this order only.
        attributeSpecifierSeq(b, l + 1);
        declarationPrefix(b, l + 1);
        while (targetSpecifier(b, l + 1)) ;
        int specifiers = declarationSpecifiers(b, l + 1, true);
        if (specifiers == 0) b.mark().done(declarationSpecifiersType);
        // In a block, declarators are tried only after a type. 'f(x);' fails here because
        // specifierNamedType rejects 'f' before '(', so no declarator is read and
        // expressionStatement takes the line.
        boolean declarators = (!block || specifiers >= 2) && initDeclaratorList(b, l + 1);
        // A declaration needs a type or at least one declarator. Outside blocks, declarators alone
        // are enough, as for the constructor declaration 'S::S(int);'.
        r = specifiers >= 2 || declarators;
        // Pinned when both a type and declarators were read, or when a struct or enum was defined,
        // so 'int x' or 'struct S {}' without ';' keeps its node with an error. In a block, 'i =
        // 1;' has a type level but no declarator and no ';' next, so it rolls back and becomes an
        // expression.
        p = r && (specifiers >= 2 && declarators || specifiers == 3);
        r = r && consumeToken(b, semicolonToken);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // declarationSpecifiers ::= (storageClassSpecifier | functionSpecifier | typeQualifier | memorySpaceQualifier
    //   | attributeSpecifierSeq | builtinType+ | typeSpecifier)+; 0: none, 1: no type among them, 2: with a type,
    //   3: with the definition of a struct or enum
    static int declarationSpecifiers(PsiBuilder b, int l, boolean definitions) {
        if (!recursion_guard_(b, l, "declarationSpecifiers")) return 0;
        Marker m = enter_section_(b);
        int r = specifiers(b, l + 1, true, definitions);
        // The node is done only when something was read; level 0 leaves no node.
        exit_section_(b, m, declarationSpecifiersType, r > 0);
        return r;
    }

    // the specifier sequence of declarationSpecifiers, typeId, typeName and their kin, parsed into the node open
    private static int specifiers(PsiBuilder b, int l, boolean declaration, boolean definitions) {
        boolean any = false, type = false, definition = false;
        // Stops before a pending template close once anything has been read, so a type argument
        // ends at the '>' owed to its list.
        while (!(any && templateClosePending(b))) {
            IElementType t = b.getTokenType();
            boolean r, isType = false;
            // Storage classes and function specifiers count only in declaration mode, so typeId,
            // typeName and the like stop at them.
            if (declaration && STORAGE_CLASS.contains(t)) r = single(b, storageClassSpecifierType);
            else if (declaration && FUNCTION_SPECIFIERS.contains(t)) r = single(b, functionSpecifierType);
            else if (CV.contains(t)) r = single(b, typeQualifierType);
            else if (MEMORY_SPACES.contains(t)) r = memorySpaceQualifier(b, l + 1);
            else if (t == leftBracketToken || t == attributeKeywordToken || t == alignasKeywordToken) {
                // Attributes and 'alignas' may stand anywhere in the sequence.
                r = attributeSpecifierSeq(b, l + 1);
            }
            else if (BUILTINS.contains(t) && !(type && t == autoKeywordToken) || isGnuInt128(b)) {
                // Built-ins repeat freely, and '__int128', which arrives as an identifier, counts
                // as one. 'auto' after a type does not count. Once a type has been read, any name
                // or type keyword that is not a built-in ends the run: in 'Foo bar;' Foo is the
                // type and bar is left for the declarator.
                r = isType = single(b, builtinTypeType);
            }
            else if (type) break;
            else if (t == decltypeKeywordToken || isGnuTypeof(b)) r = isType = decltypeSpecifier(b, l + 1);
            else if (t == typenameKeywordToken) r = isType = typenameSpecifier(b, l + 1);
            else if (CLASS_KEYS.contains(t)) {
                // With definitions allowed, a full 'struct S { ... }' is tried first and sets
                // definition. 'struct S s;' fails that attempt, is rolled back, and is read as an
                // elaborated specifier.
                r = isType = definitions && (definition = structSpecifier(b, l + 1))
                    || elaboratedTypeSpecifier(b, l + 1);
            }
            else if (t == enumKeywordToken) {
                // The same two attempts for enum: 'enum E { A }' defines, while 'enum E e' only
                // names.
                r = isType = definitions && (definition = enumSpecifier(b, l + 1)) || elaboratedTypeSpecifier(b, l + 1);
            }
            else if (t == identToken || t == scopeToken) r = isType = specifierNamedType(b, l + 1, declaration);
            else break;
            // A failed piece ends the run, and the pieces read before it stay. A name or '::' is
            // handled by specifierNamedType, which may refuse it.
            if (!r) break;
            any = true;
            type |= isType;
        }
        // Examples: 'const static' gives 1, 'const unsigned int' gives 2, 'struct S { int a; }'
        // gives 3, and a token that starts nothing gives 0.
        return definition ? 3 : type ? 2 : any ? 1 : 0;
    }

    // a single token as a node of its own
    private static boolean single(PsiBuilder b, IElementType type) {
        // Callers check the token type first; this takes whatever token is current and always
        // returns true.
        Marker m = enter_section_(b);
        b.advanceLexer();
        exit_section_(b, m, type, true);
        return true;
    }

    // memorySpaceQualifier ::= '__gm__' | '__ubuf__' | '__cbuf__' | '__ca__' | '__cb__' | '__cc__' | '__sm__'  (CCE)
    static boolean memorySpaceQualifier(PsiBuilder b, int l) {
        // Refuses outside CCE, so callers may call it without checking the dialect.
        return isLanguageActive("CCE") && MEMORY_SPACES.contains(b.getTokenType())
            && single(b, memorySpaceQualifierType);
    }

    // a named type among specifiers; not the name of a constructor ('X(' or 'X::X(') nor a name going on with '::'
    private static boolean specifierNamedType(PsiBuilder b, int l, boolean declaration) {
        Marker m = enter_section_(b);
        boolean r = namedType(b, l + 1);
        IElementType t = b.getTokenType();
        // In a declaration, a name before '(' is a type only when the parenthesis opens a pointer,
        // reference or block declarator, as in 'Foo (*fp)(int);' or 'Foo (A::*pm);'. 'Foo(int a)'
        // is rejected, which leaves 'Foo' to be read as a constructor name.
        if (r && declaration && t == leftParenToken) {
            IElementType next = b.lookAhead(1);
            r = next == starToken || next == ampersandToken || next == logicalAndToken || next == caretToken
                || next == identToken && b.lookAhead(2) == scopeToken && b.lookAhead(3) == starToken;
        }
        // A '::' still next means namedType stopped before something other than a name, as in
        // 'Foo::~Foo()'. The name is then refused so that directDeclarator reads the whole
        // qualified id, unless the '::' comes after a pending template close.
        r = r && (t != scopeToken || templateClosePending(b));
        // No node of its own: on success the namedType node stands as the specifier, and on
        // failure everything is rolled back.
        exit_section_(b, m, null, r);
        return r;
    }

    // namedType ::= '::'? nameSegment ('::' 'template'? nameSegment)*
    static boolean namedType(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "namedType")) return false;
        Marker m = enter_section_(b);
        // A leading '::' names the global scope.
        consumeTokenSmart(b, scopeToken);
        boolean r = nameSegment(b, l + 1);
        // Goes on only at a '::' followed by a name or 'template', and never across a pending
        // template close.
        while (r && b.getTokenType() == scopeToken && (b.lookAhead(1) == identToken
            || b.lookAhead(1) == templateKeywordToken) && !templateClosePending(b)) {
            // Each '::' part is a section of its own, so a part that fails after 'template' is
            // rolled back and the type ends before that '::'.
            Marker s = enter_section_(b);
            boolean more = consumeToken(b, scopeToken);
            consumeTokenSmart(b, templateKeywordToken);
            more = more && nameSegment(b, l + 1);
            exit_section_(b, s, null, more);
            if (!more) break;
        }
        exit_section_(b, m, namedTypeType, r);
        return r;
    }

    // nameSegment ::= simpleTemplateId | identifier
    private static boolean nameSegment(PsiBuilder b, int l) {
        if (b.getTokenType() != identToken) return false;
        // A template id is tried only when '<' follows the name. When it fails, as in the
        // comparison 'a < b;', it is rolled back and the plain identifier is taken.
        return b.lookAhead(1) == lessThanToken && simpleTemplateId(b, l) || identifier(b, l);
    }

    // identifier ::= IDENT
    static boolean identifier(PsiBuilder b, int l) {
        if (!nextTokenIs(b, identToken)) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, identToken);
        exit_section_(b, m, identifierType, r);
        return r;
    }

    // simpleTemplateId ::= templateName '<' templateArgumentList? templateClose
    static boolean simpleTemplateId(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "simpleTemplateId")) return false;
        if (b.getTokenType() != identToken || b.lookAhead(1) != lessThanToken) return false;
        Marker m = enter_section_(b);
        // The name gets a templateName node inside the simpleTemplateId node.
        Marker n = enter_section_(b);
        consumeToken(b, identToken);
        exit_section_(b, n, templateNameType, true);
        boolean r = templateArguments(b, l + 1);
        exit_section_(b, m, simpleTemplateIdType, r);
        return r;
    }

    // templateArguments ::= '<' templateArgumentList? templateClose   (in template state: '>' closes)
    private static boolean templateArguments(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, lessThanToken);
        // The list is read in template state, where '>' and '>>' are not operators, so 'X<a > b>'
        // ends its list at the first '>'. The close itself is read after the state is restored.
        r = r && parseInState(b, l + 1, FLAG_TEMPLATE, CPPGeneratedParser::templateArgumentList);
        r = r && templateClose(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // templateArgumentList ::= templateArgument '...'? (',' templateArgument '...'?)*
    static boolean templateArgumentList(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "templateArgumentList")) return false;
        // 'X<>', or an empty list closed by '>>', returns true without a node.
        if (b.getTokenType() == greaterThanToken || b.getTokenType() == rightShiftToken) return true;
        Marker m = enter_section_(b);
        boolean r = templateArgument(b, l + 1);
        // A pack expansion '...' may follow each argument.
        consumeTokenSmart(b, ellipsisToken);
        // The loop stops at a pending close, so an inner '>>' ends the outer list as well.
        while (r && !templateClosePending(b) && consumeTokenSmart(b, commaToken)) {
            r = templateArgument(b, l + 1);
            consumeTokenSmart(b, ellipsisToken);
        }
        exit_section_(b, m, templateArgumentListType, r);
        return r;
    }

    // templateArgument ::= typeId &(',' | '>' | '>>' | '...') | parseTemplateConstant
    static boolean templateArgument(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "templateArgument")) return false;
        Marker m = enter_section_(b);
        boolean r = false;
        // The type reading is skipped when isNotPointerTypeArgKnown says so; otherwise it is tried
        // first and rolled back if it does not end the argument.
        if (isNotPointerTypeArgKnown(b)) {
            Marker t = enter_section_(b);
            r = typeId(b, l + 1);
            // 'X<int*>' ends after the type at '>', so the type is kept. In 'X<a*b>' the type 'a*'
            // is followed by 'b'; unless memoizeNotPointerTypeArg decides otherwise, the type
            // reading is rolled back and 'a*b' is read as an expression.
            r = r && (TEMPLATE_ARGUMENT_ENDS.contains(b.getTokenType()) || templateClosePending(b)
                || memoizeNotPointerTypeArg(b));
            exit_section_(b, t, null, r);
        }
        if (!r) {
            Marker c = enter_section_(b);
            // The constant is read at priority 1 (no comma, no assignment), so a ',' ends the
            // argument.
            r = expression(b, l + 1, 1);
            exit_section_(b, c, parseTemplateConstantType, r);
        }
        exit_section_(b, m, templateArgumentType, r);
        return r;
    }

    // ******************************************************** type specifiers

    // structSpecifier ::= ('struct' | 'class' | 'union') attributeSpecifierSeq? memorySpaceQualifier?
    //   (nameSegment ('::' nameSegment)*)? 'final'? baseClause? structBody
    static boolean structSpecifier(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "structSpecifier")) return false;
        if (!CLASS_KEYS.contains(b.getTokenType())) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, structSpecifierType, null);
        // Skips the class key, which the check above makes sure of.
        b.advanceLexer();
        attributeSpecifierSeq(b, l + 1);
        memorySpaceQualifier(b, l + 1);
        // An optional name, possibly qualified as in 'struct A::B {'; an anonymous 'struct {' has
        // none.
        if (nameSegment(b, l + 1)) {
            while (b.getTokenType() == scopeToken && consumeToken(b, scopeToken) && nameSegment(b, l + 1)) ;
        }
        consumeTokenSmart(b, finalKeywordToken);
        // Commits only at a base clause or a '{'. 'struct S s;' finds neither, fails unpinned and
        // rolls back, so specifiers() reads it as an elaborated type.
        r = b.getTokenType() == colonToken ? baseClause(b, l + 1) : b.getTokenType() == leftBraceToken;
        p = r;
        r = r && structBody(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // baseClause ::= ':' baseSpecifier (',' baseSpecifier)*
    static boolean baseClause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "baseClause")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, colonToken) && baseSpecifier(b, l + 1);
        while (r && consumeTokenSmart(b, commaToken)) r = baseSpecifier(b, l + 1);
        // A base clause must be followed by '{'; if it is not, the clause fails and so does
        // structSpecifier, which rolls back.
        r = r && nextTokenIs(b, leftBraceToken);
        exit_section_(b, m, baseClauseType, r);
        return r;
    }

    // baseSpecifier ::= attributeSpecifierSeq? ('virtual' | accessSpecifier)* classOrDecltype '...'?
    static boolean baseSpecifier(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "baseSpecifier")) return false;
        Marker m = enter_section_(b);
        attributeSpecifierSeq(b, l + 1);
        while (consumeTokenSmart(b, virtualKeywordToken) || accessSpecifier(b, l + 1)) ;
        // Before the base name, 'virtual' and access words may come in any order and may repeat,
        // as in 'public virtual Base'.
        boolean r = classOrDecltype(b, l + 1);
        consumeTokenSmart(b, ellipsisToken);
        exit_section_(b, m, baseSpecifierType, r);
        return r;
    }

    // accessSpecifier ::= 'public' | 'protected' | 'private'
    static boolean accessSpecifier(PsiBuilder b, int l) {
        return ACCESS.contains(b.getTokenType()) && single(b, accessSpecifierType);
    }

    // classOrDecltype ::= decltypeSpecifier | '::'? nameSegment ('::' 'template'? nameSegment)*
    static boolean classOrDecltype(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "classOrDecltype")) return false;
        Marker m = enter_section_(b);
        boolean r;
        // 'decltype(x)' names a base directly; otherwise a possibly qualified name follows.
        if (b.getTokenType() == decltypeKeywordToken) r = decltypeSpecifier(b, l + 1);
        else {
            consumeTokenSmart(b, scopeToken);
            r = nameSegment(b, l + 1);
            // Unlike namedType, this consumes a '::' before checking what follows it, so 'A::'
            // with no name after it fails the whole specifier.
            while (r && b.getTokenType() == scopeToken && consumeToken(b, scopeToken)) {
                consumeTokenSmart(b, templateKeywordToken);
                r = nameSegment(b, l + 1);
            }
        }
        exit_section_(b, m, classOrDecltypeType, r);
        return r;
    }

    // structBody ::= '{' (structAccessSpecifier | memberDeclaration | bogusDeclaration)* '}'
    static boolean structBody(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "structBody")) return false;
        if (!nextTokenIs(b, leftBraceToken)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, structBodyType, null);
        r = consumeToken(b, leftBraceToken);
        // The commit flag is switched on for the body and, if it was off on entry, switched off
        // again after the body, so a nested body leaves it as the outermost body found it.
        boolean commit = isCommitToStructDeclarationEnabled();
        enableCommitToStructDeclaration();
        while (!b.eof() && b.getTokenType() != rightBraceToken) {
            // A member that nothing can read becomes bogus in block mode, which stops before the
            // body's own '}'.
            if (!structAccessSpecifier(b, l + 1) && !memberDeclaration(b, l + 1)) {
                bogus(b, l + 1, bogusDeclarationType, true);
            }
        }
        if (!commit) disableCommitToStructDeclaration();
        // A missing '}' is reported; the node is pinned and kept.
        r = r && report_error_(b, consumeToken(b, rightBraceToken));
        exit_section_(b, l, m, r, true, null);
        return r;
    }

    // structAccessSpecifier ::= accessSpecifier ':'
    static boolean structAccessSpecifier(PsiBuilder b, int l) {
        if (!ACCESS.contains(b.getTokenType())) return false;
        Marker m = enter_section_(b);
        // Needs ':' after the access word; without it the node rolls back.
        boolean r = accessSpecifier(b, l + 1) && consumeToken(b, colonToken);
        exit_section_(b, m, structAccessSpecifierType, r);
        return r;
    }

    // memberDeclaration ::= emptyDeclaration | templateDeclaration | usingDeclaration | aliasDeclaration
    //   | staticAssertDeclaration | macroishDeclaration | functionDefinition | structDeclaration
    private static boolean memberDeclaration(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "memberDeclaration")) return false;
        IElementType t = b.getTokenType();
        // The four keywords go straight to their own rules. Other members try, in order, a macro
        // call, a function definition with an inline body, and last a member declaration.
        if (t == semicolonToken) return emptyDeclaration(b, l);
        if (t == templateKeywordToken) return templateDeclaration(b, l);
        if (t == usingKeywordToken) return aliasDeclaration(b, l) || usingDeclaration(b, l);
        if (t == staticAssertKeywordToken) return staticAssertDeclaration(b, l);
        // macroishDeclaration runs in member mode here, so only a line-ending call without ';'
        // counts as a macro.
        return macroishDeclaration(b, l, true) || functionDefinition(b, l) || structDeclaration(b, l);
    }

    // structDeclaration ::= attributeSpecifierSeq? targetSpecifier* declarationSpecifiers?
    //   (structDeclarator (',' structDeclarator)*)? ';'
    static boolean structDeclaration(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "structDeclaration")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, structDeclarationType, "<member declaration>");
        // The specifiers may be absent, as for 'S(int);', in which case a declarator alone makes
        // the member.
        attributeSpecifierSeq(b, l + 1);
        while (targetSpecifier(b, l + 1)) ;
        int specifiers = declarationSpecifiers(b, l + 1, true);
        // Declarators are optional, so a nested 'struct T { ... };' with only specifiers is a
        // member too.
        boolean declarators = structDeclarator(b, l + 1);
        while (declarators && consumeTokenSmart(b, commaToken)) declarators = structDeclarator(b, l + 1);
        r = specifiers >= 2 || declarators;
        // Pinned only while the commit flag is on, which structBody sets, so a member without ';'
        // keeps its node with an error.
        p = r && isCommitToStructDeclarationEnabled();
        r = r && consumeToken(b, semicolonToken);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // structDeclarator ::= (pointerDeclarator | directDeclarator)? trailingReturnType? (':' constantExpression)?
    //   attributeSpecifierSeq? virtSpecifier* ('=' ('0' | 'default' | 'delete' | initializerClause) | bracedInitList)?
    static boolean structDeclarator(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "structDeclarator")) return false;
        Marker m = enter_section_(b);
        boolean r = declarator(b, l + 1);
        // A trailing return type '-> T' is read right after the declarator.
        if (r && b.getTokenType() == arrowToken) r = trailingReturnType(b, l + 1);
        // A bit-field width. It replaces r, so 'int : 3;' with no declarator still passes as an
        // unnamed bit-field.
        if (b.getTokenType() == colonToken) r = consumeToken(b, colonToken) && constantExpression(b, l + 1);
        if (r) {
            // Attributes, then 'override' and 'final' in any order and number.
            attributeSpecifierSeq(b, l + 1);
            while (consumeTokenSmart(b, overrideKeywordToken) || consumeTokenSmart(b, finalKeywordToken)) ;
            // After '=' comes a pure specifier, default, delete or an initializer; with no '=', a
            // '{' reads a default member initializer such as 'int x{1};'.
            if (consumeTokenSmart(b, assignToken)) {
                // A pure specifier '= 0' is a lone '0' token of the octal constant kind followed
                // by ';' or ','. 'default' and 'delete' are taken as single tokens too. Anything
                // else is read as an initializer, so '= 0 + 1' is an expression.
                if (b.getTokenType() == octalConstantToken && "0".equals(b.getTokenText())
                    && (b.lookAhead(1) == semicolonToken || b.lookAhead(1) == commaToken)
                    || b.getTokenType() == defaultKeywordToken || b.getTokenType() == deleteKeywordToken) {
                    b.advanceLexer();
                }
                else r = initializerClause(b, l + 1);
            }
            else if (b.getTokenType() == leftBraceToken) r = bracedInitList(b, l + 1);
        }
        exit_section_(b, m, structDeclaratorType, r);
        return r;
    }

    // enumSpecifier ::= 'enum' ('class' | 'struct')? attributeSpecifierSeq? (nameSegment ('::' nameSegment)*)?
    //   enumBase?
    //   '{' (enumerator (',' enumerator)* ','?)? '}'
    static boolean enumSpecifier(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "enumSpecifier")) return false;
        if (b.getTokenType() != enumKeywordToken) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, enumSpecifierType, null);
        r = consumeToken(b, enumKeywordToken);
        // As in opaqueEnumDeclaration, 'class' or 'struct' after 'enum' is optional.
        if (!consumeTokenSmart(b, classKeywordToken)) consumeTokenSmart(b, structKeywordToken);
        attributeSpecifierSeq(b, l + 1);
        if (nameSegment(b, l + 1)) {
            while (b.getTokenType() == scopeToken && consumeToken(b, scopeToken) && nameSegment(b, l + 1)) ;
        }
        if (b.getTokenType() == colonToken) r = enumBase(b, l + 1);
        // Commits only at '{': 'enum E e;' fails unpinned, and specifiers() falls back to an
        // elaborated specifier.
        r = r && consumeToken(b, leftBraceToken);
        // Pinned from the '{'. Each enumerator must be followed by ',' for the loop to go on, and
        // the loop also stops at '}', so 'enum E { A, B, }' with a trailing comma is accepted.
        p = r;
        while (r && b.getTokenType() != rightBraceToken && enumerator(b, l + 1) && consumeTokenSmart(b, commaToken)) ;
        // A missing '}' is reported, but the node is pinned and kept.
        r = r && report_error_(b, consumeToken(b, rightBraceToken));
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // enumerator ::= identifier attributeSpecifierSeq? ('=' constantExpression)?
    static boolean enumerator(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "enumerator")) return false;
        if (!nextTokenIs(b, identToken)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, enumeratorType, null);
        r = identifier(b, l + 1);
        attributeSpecifierSeq(b, l + 1);
        // A broken value after '=' is reported but does not fail the enumerator, which is pinned.
        if (r && consumeTokenSmart(b, assignToken)) report_error_(b, constantExpression(b, l + 1));
        exit_section_(b, l, m, r, true, null);
        return r;
    }

    // enumBase ::= ':' typeSpecifiers
    static boolean enumBase(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        // The base needs a type, with no storage class and no definition: ': unsigned int' passes,
        // ': const' alone does not.
        boolean r = consumeToken(b, colonToken) && specifiers(b, l + 1, false, false) >= 2;
        exit_section_(b, m, enumBaseType, r);
        return r;
    }

    // elaboratedTypeSpecifier ::= ('struct' | 'class' | 'union' | 'enum' ('class' | 'struct')?) attributeSpecifierSeq?
    //   '::'? (nameSegment '::')* nameSegment
    static boolean elaboratedTypeSpecifier(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "elaboratedTypeSpecifier")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeTokenSmart(b, enumKeywordToken);
        if (r) {
            if (!consumeTokenSmart(b, classKeywordToken)) consumeTokenSmart(b, structKeywordToken);
        }
        else r = CLASS_KEYS.contains(b.getTokenType()) && consumeToken(b, b.getTokenType());
        attributeSpecifierSeq(b, l + 1);
        // A CCE memory space may follow the key, as in the struct specifier.
        memorySpaceQualifier(b, l + 1);
        // An optional leading '::' before the name.
        consumeTokenSmart(b, scopeToken);
        r = r && nameSegment(b, l + 1);
        while (r && b.getTokenType() == scopeToken && consumeToken(b, scopeToken)) r = nameSegment(b, l + 1);
        exit_section_(b, m, elaboratedTypeSpecifierType, r);
        return r;
    }

    // decltypeSpecifier ::= ('decltype' | '__typeof__' | '__decltype') '(' ('auto' | expression) ')'
    static boolean decltypeSpecifier(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "decltypeSpecifier")) return false;
        if (!nextTokenIs(b, decltypeKeywordToken) && !isGnuTypeof(b)) return false;
        Marker m = enter_section_(b);
        // Skips the keyword, which is either 'decltype' or one of the GNU spellings checked above.
        b.advanceLexer();
        boolean r = consumeToken(b, leftParenToken);
        // 'decltype(auto)', or any full expression read with template state off, so '>' compares
        // inside.
        r = r && (consumeTokenSmart(b, autoKeywordToken) || nestedExpression(b, l + 1, -1));
        r = r && consumeToken(b, rightParenToken);
        exit_section_(b, m, decltypeSpecifierType, r);
        return r;
    }

    private static boolean isGnuInt128(PsiBuilder b) {
        // '__int128' arrives as an identifier; specifiers() counts it as a built-in.
        return b.getTokenType() == identToken && "__int128".equals(b.getTokenText());
    }

    private static boolean isGnuTypeof(PsiBuilder b) {
        // The GNU typeof spellings arrive as identifiers. The pattern accepts '__typeof',
        // '__typeof__', 'typeof' and '__decltype', each only when '(' follows.
        return b.getTokenType() == identToken && b.lookAhead(1) == leftParenToken
            && b.getTokenText().matches("__typeof(__)?|typeof|__decltype");
    }

    // typenameSpecifier ::= 'typename' '::'? nameSegment ('::' 'template'? nameSegment)*
    static boolean typenameSpecifier(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "typenameSpecifier")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, typenameKeywordToken);
        // A leading '::', as in 'typename ::A::B', is allowed.
        consumeTokenSmart(b, scopeToken);
        r = r && nameSegment(b, l + 1);
        while (r && b.getTokenType() == scopeToken && consumeToken(b, scopeToken)) {
            // 'typename A::template B<int>' takes the 'template' word before a later segment.
            consumeTokenSmart(b, templateKeywordToken);
            r = nameSegment(b, l + 1);
        }
        exit_section_(b, m, typenameSpecifierType, r);
        return r;
    }

    // typeId ::= typeSpecifiers abstractDeclarator?
    static boolean typeId(PsiBuilder b, int l) {
        return typeLike(b, l, typeIdType);
    }

    // typeName ::= typeSpecifiers abstractDeclarator?
    static boolean typeName(PsiBuilder b, int l) {
        return typeLike(b, l, typeNameType);
    }

    // Shared by typeId and typeName, which differ only in node type; both use the recursion guard
    // name 'typeId'.
    private static boolean typeLike(PsiBuilder b, int l, IElementType type) {
        if (!recursion_guard_(b, l, "typeId")) return false;
        Marker m = enter_section_(b);
        // Storage classes are not taken but definitions are, as in 'sizeof(struct { int a; })'; a
        // type is required.
        boolean r = specifiers(b, l + 1, false, true) >= 2;
        // No abstract declarator is read across a pending template close, so in 'A<B<C>> x'
        // nothing after the owed '>' joins B<C>.
        if (r && !templateClosePending(b)) abstractDeclarator(b, l + 1);
        exit_section_(b, m, type, r);
        return r;
    }

    // ******************************************************** declarators

    // initDeclaratorList ::= initDeclarator (',' initDeclarator)*
    static boolean initDeclaratorList(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "initDeclaratorList")) return false;
        Marker m = enter_section_(b);
        boolean r = initDeclarator(b, l + 1);
        while (r && consumeTokenSmart(b, commaToken)) r = initDeclarator(b, l + 1);
        exit_section_(b, m, initDeclaratorListType, r);
        return r;
    }

    // initDeclarator ::= declarator trailingReturnType? ('asm' '(' stringLiteral ')')? attributeSpecifierSeq?
    //   ('=' ('default' | 'delete' | initializerClause)
    //   | bracedInitList | parenthesizedInitializer)?   (a '{' marked as a function body is no initializer)
    static boolean initDeclarator(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "initDeclarator")) return false;
        boolean r, p = false;
        Marker m = enter_section_(b, l, _NONE_, initDeclaratorType, null);
        r = declarator(b, l + 1);
        // 'auto f() -> int' reads the trailing return type right after the declarator.
        if (r && b.getTokenType() == arrowToken) r = trailingReturnType(b, l + 1);
        // A GNU asm label, as in 'int x asm("name");'.
        if (r && b.getTokenType() == asmKeywordToken) {
            r = consumeTokens(b, 0, asmKeywordToken, leftParenToken) && stringLiteral(b, l + 1)
                && consumeToken(b, rightParenToken);
        }
        if (r) {
            attributeSpecifierSeq(b, l + 1);
            if (consumeTokenSmart(b, assignToken)) {
                // Pinned on '=', so 'int x = ;' keeps its declarator with an error.
                p = true;
                // 'default' and 'delete' after '=' are taken for function declarations such as
                // 'S() = default;'.
                if (!consumeTokenSmart(b, defaultKeywordToken) && !consumeTokenSmart(b, deleteKeywordToken)) {
                    r = initializerClause(b, l + 1);
                }
            }
            else if (b.getTokenType() == leftBraceToken && !isCurlyMarked(b)) r = bracedInitList(b, l + 1);
            else if (b.getTokenType() == leftParenToken) {
                // 'Foo f(1, 2);' or a macro's arguments; parenthesizedInitializer handles both.
                r = parenthesizedInitializer(b, l + 1);
            }
        }
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // declarator ::= pointerDeclarator | directDeclarator
    private static boolean declarator(PsiBuilder b, int l) {
        // Pointer forms go first, so '*p', '&r' and '**pp' work; each pointerDeclarator calls back
        // here for the rest.
        return pointerDeclarator(b, l) || directDeclarator(b, l);
    }

    // pointerDeclarator ::= pointerOperator (pointerDeclarator | directDeclarator)
    static boolean pointerDeclarator(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pointerDeclarator")) return false;
        Marker m = enter_section_(b);
        boolean r = pointerOperator(b, l + 1) && declarator(b, l + 1);
        exit_section_(b, m, pointerDeclaratorType, r);
        return r;
    }

    // pointerOperator ::= ('*' | '&' | '&&' | '^' | '::'? (nameSegment '::')+ '*') attributeSpecifierSeq?
    //   (typeQualifier | memorySpaceQualifier)*
    static boolean pointerOperator(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pointerOperator")) return false;
        IElementType t = b.getTokenType();
        Marker m = enter_section_(b);
        boolean r;
        // Single-token operators: '*', '&', '&&' and the block pointer '^'.
        if (t == starToken || t == ampersandToken || t == logicalAndToken || t == caretToken) {
            b.advanceLexer();
            r = true;
        }
        else if (t == scopeToken || t == identToken && (b.lookAhead(1) == scopeToken
            || b.lookAhead(1) == lessThanToken)) {
            // A member pointer needs a name followed by '::' or '<', and segments are read until
            // '*'. 'int A::*pm' passes, while 'void A::f()' reaches '(' without a '*' and fails,
            // so directDeclarator reads 'A::f'.
            consumeTokenSmart(b, scopeToken);
            r = nameSegment(b, l + 1) && consumeTokenSmart(b, scopeToken);
            while (r && b.getTokenType() != starToken) r = nameSegment(b, l + 1) && consumeTokenSmart(b, scopeToken);
            r = r && consumeTokenSmart(b, starToken);
        }
        else r = false;
        if (r) {
            // Attributes, then any mix of cv words and CCE memory spaces, as in '* const __gm__'.
            attributeSpecifierSeq(b, l + 1);
            while (CV.contains(b.getTokenType()) && single(b, typeQualifierType) || memorySpaceQualifier(b, l + 1)) ;
        }
        exit_section_(b, m, pointerOperatorType, r);
        return r;
    }

    // directDeclarator ::= ('...'? idExpression | '(' declarator ')' | '[' identifierList ']') (parametersAndQualifiers
    //   | directDeclaratorArray)*   (the identifier list: a structured binding)
    static boolean directDeclarator(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "directDeclarator")) return false;
        Marker m = enter_section_(b);
        boolean r;
        // '(*fp)' or '(x)': a parenthesized declarator.
        if (b.getTokenType() == leftParenToken) {
            r = consumeToken(b, leftParenToken) && declarator(b, l + 1) && consumeToken(b, rightParenToken);
        }
        else if (b.getTokenType() == leftBracketToken && b.lookAhead(1) == identToken && isLanguageActive("CPP")) {
            // A structured binding, 'auto [a, b] = p;', is read only while CPP is active.
            r = consumeToken(b, leftBracketToken);
            Marker s = enter_section_(b);
            boolean list = identifier(b, l + 1);
            while (list && consumeTokenSmart(b, commaToken)) list = identifier(b, l + 1);
            exit_section_(b, s, identifierListType, list);
            r = r && list && consumeToken(b, rightBracketToken);
        }
        else {
            // A leading '...' marks a parameter pack, as in 'Args... args'.
            consumeTokenSmart(b, ellipsisToken);
            r = idExpression(b, l + 1);
        }
        while (r && (parametersAndQualifiers(b, l + 1) || directDeclaratorArray(b, l + 1, directDeclaratorArrayType))) ;
        // By this point any number of parameter lists and array parts have been read after the
        // name: 'a[2][3]', 'f(int)[3]'.
        exit_section_(b, m, directDeclaratorType, r);
        return r;
    }

    // directDeclaratorArray ::= '[' 'static'? typeQualifier* expression? ']' attributeSpecifierSeq?
    static boolean directDeclaratorArray(PsiBuilder b, int l, IElementType type) {
        // '[[' starts an attribute, not an array.
        if (b.getTokenType() != leftBracketToken || b.lookAhead(1) == leftBracketToken) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, leftBracketToken);
        // C99 forms such as 'int a[static 10]', and qualifiers inside the brackets.
        consumeTokenSmart(b, staticKeywordToken);
        while (CV.contains(b.getTokenType()) && single(b, typeQualifierType)) ;
        // '[]' has no size; a size is read as an assignment expression with template state off.
        if (b.getTokenType() != rightBracketToken) r = nestedExpression(b, l + 1, 0);
        r = r && consumeToken(b, rightBracketToken);
        if (r) attributeSpecifierSeq(b, l + 1);
        exit_section_(b, m, type, r);
        return r;
    }

    // parametersAndQualifiers ::= '(' parameterTypeList ')' (typeQualifier | refQualifier | exceptionSpecification
    //   | attributeSpecifierSeq | declarationPrefix)*
    static boolean parametersAndQualifiers(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "parametersAndQualifiers")) return false;
        if (b.getTokenType() != leftParenToken) return false;
        Marker m = enter_section_(b);
        // The parameters must close with ')'; otherwise the whole part rolls back.
        boolean r = consumeToken(b, leftParenToken) && parameterTypeList(b, l + 1) && consumeToken(b, rightParenToken);
        // Suffixes in any order until none matches: 'void f() const & noexcept [[nodiscard]]
        // OVERRIDE' takes const, '&', noexcept, the attribute and the macro word. An identifier
        // followed by '(' or '[' is never taken as a trailing macro word.
        while (r) {
            IElementType t = b.getTokenType();
            if (CV.contains(t)) single(b, typeQualifierType);
            else if (t == ampersandToken || t == logicalAndToken) single(b, refQualifierType);
            else if (!exceptionSpecification(b, l + 1) && !attributeSpecifierSeq(b, l + 1)
                && !(t == identToken && b.lookAhead(1) != leftParenToken && b.lookAhead(1) != leftBracketToken
                && declarationPrefixAfterParameters(b, l + 1))) break;
        }
        exit_section_(b, m, parametersAndQualifiersType, r);
        return r;
    }

    // an upper-case macro after the parameters ('void f() NOEXCEPT;')
    private static boolean declarationPrefixAfterParameters(PsiBuilder b, int l) {
        // All-upper-case words only, such as 'NOEXCEPT'; the word becomes an identifier inside a
        // declarationPrefix node.
        if (!b.getTokenText().matches("[A-Z][A-Z0-9_]*")) return false;
        Marker m = enter_section_(b);
        boolean r = identifier(b, l + 1);
        exit_section_(b, m, declarationPrefixType, r);
        return r;
    }

    // exceptionSpecification ::= 'noexcept' ('(' constantExpression ')')? | 'throw' '(' typeIdList? ')'
    static boolean exceptionSpecification(PsiBuilder b, int l) {
        IElementType t = b.getTokenType();
        if (t != noexceptKeywordToken && t != throwKeywordToken) return false;
        Marker m = enter_section_(b);
        boolean r;
        // Skips 'noexcept' or 'throw', which the check above makes sure of.
        b.advanceLexer();
        if (t == noexceptKeywordToken) {
            // 'noexcept' alone, or 'noexcept(expr)'.
            r = b.getTokenType() != leftParenToken
                || consumeToken(b, leftParenToken) && constantExpression(b, l + 1) && consumeToken(b, rightParenToken);
        }
        else {
            r = consumeToken(b, leftParenToken);
            if (r && b.getTokenType() != rightParenToken) {
                Marker s = enter_section_(b);
                boolean list = typeId(b, l + 1);
                while (list && consumeTokenSmart(b, commaToken)) list = typeId(b, l + 1);
                consumeTokenSmart(b, ellipsisToken);
                exit_section_(b, s, typeIdListType, list);
                r = list;
            }
            r = r && consumeToken(b, rightParenToken);
        }
        exit_section_(b, m, t == noexceptKeywordToken ? noexceptSpecificationType
            : dynamicExceptionSpecificationType, r);
        return r;
    }

    // parameterTypeList ::= (parameterList (','? '...')? | '...')?
    static boolean parameterTypeList(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "parameterTypeList")) return false;
        if (b.getTokenType() == rightParenToken) {
            b.mark().done(parameterTypeListType);
            return true;
        }
        Marker m = enter_section_(b);
        boolean r = consumeTokenSmart(b, ellipsisToken);
        if (!r) {
            r = parameterList(b, l + 1);
            if (r && (consumeTokenSmart(b, ellipsisToken) || b.getTokenType() == commaToken
                && b.lookAhead(1) == ellipsisToken && consumeToken(b, commaToken))) consumeToken(b, ellipsisToken);
        }
        exit_section_(b, m, parameterTypeListType, r);
        return r;
    }

    // parameterList ::= parameterDeclaration (',' parameterDeclaration)*
    static boolean parameterList(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "parameterList")) return false;
        Marker m = enter_section_(b);
        boolean r = parameterDeclaration(b, l + 1);
        while (r && b.getTokenType() == commaToken && b.lookAhead(1) != ellipsisToken) {
            r = consumeToken(b, commaToken) && parameterDeclaration(b, l + 1);
        }
        exit_section_(b, m, parameterListType, r);
        return r;
    }

    // parameterDeclaration ::= attributeSpecifierSeq? declarationSpecifiers (declarator | abstractDeclarator)?
    //   ('=' initializerClause)?
    static boolean parameterDeclaration(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "parameterDeclaration")) return false;
        Marker m = enter_section_(b);
        attributeSpecifierSeq(b, l + 1);
        boolean r = declarationSpecifiers(b, l + 1, false) >= 2;
        if (r && !parameterDeclarator(b, l + 1)) abstractDeclarator(b, l + 1);
        if (r && consumeTokenSmart(b, assignToken)) {
            r = initializerClause(b, l + 1);
        }
        r = r && (b.getTokenType() == commaToken || b.getTokenType() == rightParenToken
            || b.getTokenType() == ellipsisToken || !notInTemplateParsing());
        exit_section_(b, m, parameterDeclarationType, r);
        return r;
    }

    // parameterDeclarator ::= declarator attributeSpecifierSeq? &(',' | ')' | '=' | '...' | '>')
    private static boolean parameterDeclarator(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r = declarator(b, l);
        if (r) attributeSpecifierSeq(b, l);
        IElementType t = b.getTokenType();
        r = r && (t == commaToken || t == rightParenToken || t == assignToken || t == ellipsisToken
            || t == greaterThanToken || t == rightShiftToken || t == colonToken);
        exit_section_(b, m, null, r);
        return r;
    }

    // abstractDeclarator ::= pointerAbstractPackDeclarator | nonPointerAbstractPackDeclarator |
    //   pointerAbstractDeclarator
    //   | directAbstractDeclarator
    static boolean abstractDeclarator(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "abstractDeclarator")) return false;
        Marker m = enter_section_(b);
        boolean r = pointerAbstractPackDeclarator(b, l + 1) || nonPointerAbstractPackDeclarator(b, l + 1)
            || pointerAbstractDeclarator(b, l + 1) || directAbstractDeclarator(b, l + 1);
        exit_section_(b, m, abstractDeclaratorType, r);
        return r;
    }

    // pointerAbstractPackDeclarator ::= pointerOperator (pointerAbstractPackDeclarator |
    //   nonPointerAbstractPackDeclarator)
    static boolean pointerAbstractPackDeclarator(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pointerAbstractPackDeclarator")) return false;
        Marker m = enter_section_(b);
        boolean r = pointerOperator(b, l + 1)
            && (pointerAbstractPackDeclarator(b, l + 1) || nonPointerAbstractPackDeclarator(b, l + 1));
        exit_section_(b, m, pointerAbstractPackDeclaratorType, r);
        return r;
    }

    // nonPointerAbstractPackDeclarator ::= '...' (parametersAndQualifiers | directAbstractDeclaratorArray)*
    static boolean nonPointerAbstractPackDeclarator(PsiBuilder b, int l) {
        if (b.getTokenType() != ellipsisToken) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ellipsisToken);
        while (parametersAndQualifiers(b, l + 1)
            || directDeclaratorArray(b, l + 1, directAbstractDeclaratorArrayType)) ;
        exit_section_(b, m, nonPointerAbstractPackDeclaratorType, r);
        return r;
    }

    // pointerAbstractDeclarator ::= pointerOperator (pointerAbstractDeclarator | directAbstractDeclarator)?
    static boolean pointerAbstractDeclarator(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pointerAbstractDeclarator")) return false;
        Marker m = enter_section_(b);
        boolean r = pointerOperator(b, l + 1);
        if (r && !pointerAbstractDeclarator(b, l + 1)) directAbstractDeclarator(b, l + 1);
        exit_section_(b, m, pointerAbstractDeclaratorType, r);
        return r;
    }

    // directAbstractDeclarator ::= ('(' pointerAbstractDeclarator ')')? (parametersAndQualifiers | array)+
    //   | '(' pointerAbstractDeclarator ')'
    static boolean directAbstractDeclarator(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "directAbstractDeclarator")) return false;
        Marker m = enter_section_(b);
        boolean inner = false, r = false;
        if (b.getTokenType() == leftParenToken && b.lookAhead(1) != rightParenToken) {
            Marker s = enter_section_(b);
            inner = consumeToken(b, leftParenToken) && pointerAbstractDeclarator(b, l + 1)
                && consumeToken(b, rightParenToken);
            exit_section_(b, s, null, inner);
        }
        while (parametersAndQualifiers(b, l + 1)
            || directDeclaratorArray(b, l + 1, directAbstractDeclaratorArrayType)) r = true;
        r = r || inner;
        exit_section_(b, m, directAbstractDeclaratorType, r);
        return r;
    }

    // ******************************************************** initializers

    // parenthesizedInitializer ::= '(' initializerList? ')' | '(' (macroArgument | initializerClause)
    //   (',' (macroArgument | initializerClause))* ')'   (the arguments of a macro: types and blocks too)
    private static boolean parenthesizedInitializer(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, leftParenToken);
        if (r && b.getTokenType() != rightParenToken) r = initializerList(b, l + 1);
        r = r && consumeToken(b, rightParenToken);
        exit_section_(b, m, null, r);
        if (r || b.getTokenType() != leftParenToken) return r;
        m = enter_section_(b);
        r = consumeToken(b, leftParenToken);
        do {
            Marker c = enter_section_(b);
            boolean clause = initializerClause(b, l + 1)
                && (b.getTokenType() == commaToken || b.getTokenType() == rightParenToken);
            exit_section_(b, c, null, clause);
            r = clause || macroArgument(b, l + 1);
        } while (r && consumeTokenSmart(b, commaToken));
        r = r && consumeToken(b, rightParenToken);
        exit_section_(b, m, null, r);
        return r;
    }

    // typeArgument ::= macroArgument &(',' | ')') that no expression can be: led by a keyword of types, or with '*'
    //   or '&'
    //   (the type arguments of built-ins such as __is_assignable(T&, U) and of macros)
    private static boolean typeArgument(PsiBuilder b, int l) {
        IElementType t = b.getTokenType();
        boolean keyword = BUILTINS.contains(t) || CV.contains(t) || CLASS_KEYS.contains(t) || t == enumKeywordToken;
        if (!keyword && t != identToken && t != scopeToken) return false;
        Marker m = enter_section_(b);
        boolean r = macroArgument(b, l + 1);
        LighterASTNode last = b.getLatestDoneMarker();
        r = r && (keyword || last != null && last.getTokenType() == macroArgumentType && b.getOriginalText()
            .subSequence(last.getStartOffset(), last.getEndOffset()).toString().matches("(?s).*[*&]\\s*"));
        r = r && (b.getTokenType() == commaToken || b.getTokenType() == rightParenToken);
        exit_section_(b, m, null, r);
        return r;
    }

    // macroArgument ::= typeSpecifiers pointerAbstractDeclarator? | compoundStatement | '{' initializerList? '}'
    static boolean macroArgument(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "macroArgument")) return false;
        Marker m = enter_section_(b);
        boolean r;
        if (b.getTokenType() == leftBraceToken) {
            r = compoundStatement(b, l + 1) && (b.getTokenType() == commaToken || b.getTokenType() == rightParenToken);
            if (!r) {
                m.rollbackTo();
                m = enter_section_(b);
                r = consumeToken(b, leftBraceToken);
                if (r && b.getTokenType() != rightBraceToken) r = initializerList(b, l + 1);
                r = r && consumeToken(b, rightBraceToken);
            }
        }
        else {
            r = specifiers(b, l + 1, false, true) >= 2;
            if (r) pointerAbstractDeclarator(b, l + 1);
        }
        exit_section_(b, m, macroArgumentType, r);
        return r;
    }

    // initializerClause ::= bracedInitList | assignmentExpression
    static boolean initializerClause(PsiBuilder b, int l) {
        return b.getTokenType() == leftBraceToken ? bracedInitList(b, l) : assignmentExpression(b, l);
    }

    // bracedInitList ::= '{' initializerList? '}'
    static boolean bracedInitList(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "bracedInitList")) return false;
        if (!nextTokenIs(b, leftBraceToken)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, bracedInitListType, null);
        r = consumeToken(b, leftBraceToken);
        if (b.getTokenType() != rightBraceToken) report_error_(b, initializerList(b, l + 1));
        r = r && report_error_(b, consumeToken(b, rightBraceToken));
        exit_section_(b, l, m, r, true, null);
        return r;
    }

    // initializerList ::= initializerItem (',' initializerItem)* ','?
    static boolean initializerList(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "initializerList")) return false;
        Marker m = enter_section_(b);
        boolean r = initializerItem(b, l + 1);
        while (r && consumeTokenSmart(b, commaToken) && b.getTokenType() != rightBraceToken) {
            r = initializerItem(b, l + 1);
        }
        exit_section_(b, m, initializerListType, r);
        return r;
    }

    // initializerItem ::= designation? initializerClause '...'?
    private static boolean initializerItem(PsiBuilder b, int l) {
        designation(b, l + 1);
        boolean r = parseInState(b, l + 1, FLAG_NONE, CPPGeneratedParser::initializerClause);
        consumeTokenSmart(b, ellipsisToken);
        return r;
    }

    // designation ::= designator+ '='
    static boolean designation(PsiBuilder b, int l) {
        IElementType t = b.getTokenType();
        if (t != dotToken && t != leftBracketToken) return false;
        Marker m = enter_section_(b);
        boolean r = false;
        while (designator(b, l + 1)) r = true;
        r = r && consumeToken(b, assignToken);
        exit_section_(b, m, designationType, r);
        return r;
    }

    // designator ::= '.' identifier | '[' constantExpression ']'
    static boolean designator(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r = consumeTokenSmart(b, dotToken) ? identifier(b, l + 1)
            : consumeTokenSmart(b, leftBracketToken) && constantExpression(b, l + 1)
                && consumeToken(b, rightBracketToken);
        exit_section_(b, m, designatorType, r);
        return r;
    }

    // ******************************************************** functions

    // functionDefinition ::= attributeSpecifierSeq? declarationPrefix? targetSpecifier* declarationSpecifiers?
    //   functionDeclarator virtSpecifier* (functionBody | '=' ('default' | 'delete') ';')
    static boolean functionDefinition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "functionDefinition")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, functionDefinitionType, null);
        attributeSpecifierSeq(b, l + 1);
        declarationPrefix(b, l + 1);
        while (targetSpecifier(b, l + 1)) ;
        declarationSpecifiers(b, l + 1, true);
        r = functionDeclarator(b, l + 1);
        while (r && (consumeTokenSmart(b, overrideKeywordToken) || consumeTokenSmart(b, finalKeywordToken))) ;
        if (r && b.getTokenType() == assignToken) {
            r = consumeToken(b, assignToken)
                && (consumeTokenSmart(b, defaultKeywordToken) || consumeToken(b, deleteKeywordToken));
            p = r;
            r = r && consumeToken(b, semicolonToken);
        }
        else {
            IElementType next = b.getTokenType();
            if (r && isLanguageActive("C") && next != leftBraceToken
                && next != semicolonToken) r = declarationList(b, l + 1);
            IElementType t = b.getTokenType();
            r = r && (t == leftBraceToken || t == colonToken || t == tryKeywordToken);
            p = r;
            r = r && functionBody(b, l + 1);
        }
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // declarationList ::= simpleDeclaration+   (the parameter declarations of a C function of the old style)
    static boolean declarationList(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r = false;
        while (b.getTokenType() != leftBraceToken && simpleDeclaration(b, l + 1, true)) r = true;
        exit_section_(b, m, declarationListType, r);
        return r;
    }

    // functionBody ::= 'try'? (':' memInitializer (',' memInitializer)*)? compoundStatement catchHandler*
    private static boolean functionBody(PsiBuilder b, int l) {
        boolean tryBlock = consumeTokenSmart(b, tryKeywordToken);
        boolean r = true;
        if (consumeTokenSmart(b, colonToken)) {
            r = memInitializer(b, l + 1);
            while (r && consumeTokenSmart(b, commaToken)) r = memInitializer(b, l + 1);
        }
        markCurly(b);
        r = r && compoundStatement(b, l + 1);
        while (r && tryBlock && catchHandler(b, l + 1)) ;
        return r;
    }

    // memInitializer ::= classOrDecltype (parenthesizedInitializer | bracedInitList) '...'?
    static boolean memInitializer(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "memInitializer")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, memInitializerType, "<member initializer>");
        r = classOrDecltype(b, l + 1);
        if (r && b.getTokenType() == leftBraceToken) r = bracedInitList(b, l + 1);
        else if (r) r = parenthesizedInitializer(b, l + 1);
        consumeTokenSmart(b, ellipsisToken);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // functionDeclarator ::= (pointerFunctionDeclarator | directFunctionDeclarator) trailingReturnType?
    static boolean functionDeclarator(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "functionDeclarator")) return false;
        Marker m = enter_section_(b);
        boolean r = pointerFunctionDeclarator(b, l + 1) || directFunctionDeclarator(b, l + 1);
        if (r && b.getTokenType() == arrowToken) r = trailingReturnType(b, l + 1);
        exit_section_(b, m, functionDeclaratorType, r);
        return r;
    }

    // pointerFunctionDeclarator ::= pointerOperator (pointerFunctionDeclarator | directFunctionDeclarator)
    static boolean pointerFunctionDeclarator(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pointerFunctionDeclarator")) return false;
        Marker m = enter_section_(b);
        boolean r = pointerOperator(b, l + 1)
            && (pointerFunctionDeclarator(b, l + 1) || directFunctionDeclarator(b, l + 1));
        exit_section_(b, m, pointerFunctionDeclaratorType, r);
        return r;
    }

    // directFunctionDeclarator ::= idExpression ('(' identifierList ')' | parametersAndQualifiers)   (the list: C)
    static boolean directFunctionDeclarator(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "directFunctionDeclarator")) return false;
        Marker m = enter_section_(b);
        boolean r = idExpression(b, l + 1);
        r = r && (isLanguageActive("C") && identifierList(b, l + 1) || parametersAndQualifiers(b, l + 1));
        exit_section_(b, m, directFunctionDeclaratorType, r);
        return r;
    }

    // identifierList ::= '(' identifier (',' identifier)* ')' &<declaration specifier>   (declarations follow)
    static boolean identifierList(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, leftParenToken);
        Marker s = enter_section_(b);
        boolean list = identifier(b, l + 1);
        while (list && consumeTokenSmart(b, commaToken)) list = identifier(b, l + 1);
        exit_section_(b, s, identifierListType, list);
        r = r && list && consumeToken(b, rightParenToken);
        IElementType t = b.getTokenType();
        r = r && (BUILTINS.contains(t) || STORAGE_CLASS.contains(t) || CV.contains(t) || CLASS_KEYS.contains(t)
            || t == enumKeywordToken || t == identToken);
        exit_section_(b, m, null, r);
        return r;
    }

    // trailingReturnType ::= '->' trailingTypeSpecifierSeq abstractDeclarator?
    static boolean trailingReturnType(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "trailingReturnType")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, arrowToken);
        Marker s = enter_section_(b);
        boolean seq = specifiers(b, l + 1, false, false) >= 2;
        exit_section_(b, s, trailingTypeSpecifierSeqType, seq);
        r = r && seq;
        if (r) abstractDeclarator(b, l + 1);
        exit_section_(b, m, trailingReturnTypeType, r);
        return r;
    }

    // ******************************************************** attributes

    // attributeSpecifierSeq ::= (attributeSpecifier | alignmentSpecifier | legacyAttributeSpecifier)+
    static boolean attributeSpecifierSeq(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "attributeSpecifierSeq")) return false;
        IElementType t = b.getTokenType();
        if (!(t == leftBracketToken && b.lookAhead(1) == leftBracketToken) && t != alignasKeywordToken
            && t != attributeKeywordToken) return false;
        Marker m = enter_section_(b);
        boolean r = false;
        while (attributeSpecifier(b, l + 1) || alignmentSpecifier(b, l + 1) || legacyAttributeSpecifier(b, l + 1)) {
            r = true;
        }
        exit_section_(b, m, attributeSpecifierSeqType, r);
        return r;
    }

    // attributeSpecifier ::= '[' '[' ('using' identifier ':')? attribute? (',' attribute?)* ']' ']'
    static boolean attributeSpecifier(PsiBuilder b, int l) {
        if (b.getTokenType() != leftBracketToken || b.lookAhead(1) != leftBracketToken) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, attributeSpecifierType, null);
        r = consumeTokens(b, 2, leftBracketToken, leftBracketToken);
        if (consumeTokenSmart(b, usingKeywordToken)) report_error_(b, identifier(b, l + 1)
            && consumeToken(b, colonToken));
        do {
            attribute(b, l + 1);
        } while (consumeTokenSmart(b, commaToken));
        r = r && report_error_(b, consumeTokens(b, 0, rightBracketToken, rightBracketToken));
        exit_section_(b, l, m, r, true, null);
        return r;
    }

    // attribute ::= attributeToken attributeArgumentClause? '...'?
    static boolean attribute(PsiBuilder b, int l) {
        if (b.getTokenType() != identToken) return false;
        Marker m = enter_section_(b);
        Marker t = enter_section_(b);
        boolean scoped = b.lookAhead(1) == scopeToken;
        Marker s = scoped ? enter_section_(b) : null;
        boolean r = identifier(b, l + 1);
        if (scoped) {
            r = r && consumeToken(b, scopeToken) && (identifier(b, l + 1) || keywordAsName(b));
            exit_section_(b, s, attributeScopedTokenType, r);
        }
        exit_section_(b, t, attributeTokenType, r);
        if (r && b.getTokenType() == leftParenToken) {
            Marker a = enter_section_(b);
            r = consumeToken(b, leftParenToken) && parseBalancedTokens(b) && consumeToken(b, rightParenToken);
            exit_section_(b, a, attributeArgumentClauseType, r);
        }
        consumeTokenSmart(b, ellipsisToken);
        exit_section_(b, m, attributeType, r);
        return r;
    }

    // a keyword standing as a name (attribute names such as gnu::const)
    private static boolean keywordAsName(PsiBuilder b) {
        String text = b.getTokenText();
        if (b.getTokenType() == identToken || text == null || !text.matches("[A-Za-z_][A-Za-z0-9_]*")) return false;
        b.advanceLexer();
        return true;
    }

    // alignmentSpecifier ::= 'alignas' '(' (typeId | constantExpression) '...'? ')'
    static boolean alignmentSpecifier(PsiBuilder b, int l) {
        if (b.getTokenType() != alignasKeywordToken) return false;
        Marker m = enter_section_(b);
        boolean r = consumeTokens(b, 0, alignasKeywordToken, leftParenToken);
        Marker t = enter_section_(b);
        boolean type = r && typeId(b, l + 1)
            && (b.getTokenType() == rightParenToken || b.getTokenType() == ellipsisToken);
        exit_section_(b, t, null, type);
        r = r && (type || constantExpression(b, l + 1));
        consumeTokenSmart(b, ellipsisToken);
        r = r && consumeToken(b, rightParenToken);
        exit_section_(b, m, alignmentSpecifierType, r);
        return r;
    }

    // legacyAttributeSpecifier ::= '__attribute__' argumentList
    static boolean legacyAttributeSpecifier(PsiBuilder b, int l) {
        if (b.getTokenType() != attributeKeywordToken) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, attributeKeywordToken);
        if (!argumentList(b, l + 1)) {
            Marker a = enter_section_(b);
            boolean text = consumeToken(b, leftParenToken) && parseBalancedTokens(b)
                && consumeToken(b, rightParenToken);
            exit_section_(b, a, argumentListType, text);
            r = r && text;
        }
        exit_section_(b, m, legacyAttributeSpecifierType, r);
        return r;
    }

    // ******************************************************** statements

    // compoundStatement ::= '{' (blockItem | bogusBlockItem)* '}'
    static boolean compoundStatement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "compoundStatement")) return false;
        if (!nextTokenIs(b, leftBraceToken)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, compoundStatementType, null);
        r = consumeToken(b, leftBraceToken);
        while (!b.eof() && b.getTokenType() != rightBraceToken) {
            if (!blockItem(b, l + 1)) bogus(b, l + 1, bogusBlockItemType, true);
        }
        r = r && report_error_(b, consumeToken(b, rightBraceToken));
        exit_section_(b, l, m, r, true, null);
        return r;
    }

    // blockItem ::= ambiguousBlockItem | keywordStatement | labeledStatement | blockDeclaration
    //   | simpleDeclaration | expressionStatement | attributeSpecifierSeq statement
    static boolean blockItem(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "blockItem")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, "<statement>");
        r = ambiguousBlockItem(b, l + 1) || keywordStatement(b, l + 1) || labeledStatement(b, l + 1)
            || blockDeclaration(b, l + 1) || simpleDeclaration(b, l + 1, true) || expressionStatement(b, l + 1)
            || attributeSpecifierSeq(b, l + 1) && report_error_(b, statement(b, l + 1));
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // statement ::= blockItem   (declarations are statements too)
    static boolean statement(PsiBuilder b, int l) {
        return blockItem(b, l);
    }

    // keywordStatement ::= compoundStatement | ifStatement | switchStatement | caseStatement | defaultStatement
    //   | whileStatement | doWhileStatement | forRangeStatement | forStatement | jumpStatement | tryStatement
    private static boolean keywordStatement(PsiBuilder b, int l) {
        IElementType t = b.getTokenType();
        if (t == leftBraceToken) return compoundStatement(b, l);
        if (t == upperIfToken) return ifStatement(b, l);
        if (t == switchKeywordToken) return conditionStatement(b, l, switchKeywordToken, switchStatementType);
        if (t == whileKeywordToken) return conditionStatement(b, l, whileKeywordToken, whileStatementType);
        if (t == caseKeywordToken || t == defaultKeywordToken) return caseStatement(b, l);
        if (t == doKeywordToken) return doWhileStatement(b, l);
        if (t == forKeywordToken) return forRangeStatement(b, l) || forStatement(b, l);
        if (t == breakKeywordToken || t == continueKeywordToken || t == returnKeywordToken
            || t == gotoKeywordToken) return jumpStatement(b, l);
        if (t == tryKeywordToken) return tryStatement(b, l);
        return false;
    }

    // ambiguousBlockItem ::= (ambiguousDeclOrMultiply | ambiguousDeclOrFunction) ';'   (a declaration or an expression)
    // ambiguousDeclOrMultiply ::= ambiguousIdentifier '*' ambiguousIdentifier
    // ambiguousDeclOrFunction ::= IDENT ambiguousDirectDecl indexer* ('=' assignmentExpression | bracedInitList)?
    // ambiguousDirectDecl ::= argumentList   (of one identifier)
    static boolean ambiguousBlockItem(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "ambiguousBlockItem")) return false;
        if (b.getTokenType() != identToken) return false;
        IElementType second = b.lookAhead(1), after = b.lookAhead(4);
        boolean multiply = second == starToken && b.lookAhead(2) == identToken && b.lookAhead(3) == semicolonToken;
        boolean call = second == leftParenToken && b.lookAhead(2) == identToken && b.lookAhead(3) == rightParenToken
            && (after == semicolonToken || after == assignToken || after == leftBracketToken
                || after == leftBraceToken);
        if (!multiply && !call) return false;
        Marker m = enter_section_(b);
        Marker a = enter_section_(b);
        boolean r = true;
        if (multiply) {
            single(b, ambiguousIdentifierType);
            consumeToken(b, starToken);
            single(b, ambiguousIdentifierType);
        }
        else {
            consumeToken(b, identToken);
            Marker d = enter_section_(b);
            argumentList(b, l + 1);
            exit_section_(b, d, ambiguousDirectDeclType, true);
            while (r && b.getTokenType() == leftBracketToken) r = indexer(b, l + 1);
            if (r && consumeTokenSmart(b, assignToken)) r = assignmentExpression(b, l + 1);
            else if (r && b.getTokenType() == leftBraceToken) r = bracedInitList(b, l + 1);
        }
        exit_section_(b, a, multiply ? ambiguousDeclOrMultiplyType : ambiguousDeclOrFunctionType, r);
        r = r && consumeToken(b, semicolonToken);
        exit_section_(b, m, ambiguousBlockItemType, r);
        return r;
    }

    // labeledStatement ::= attributeSpecifierSeq? IDENT ':' statement
    static boolean labeledStatement(PsiBuilder b, int l) {
        if (b.getTokenType() != identToken || b.lookAhead(1) != colonToken) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, labeledStatementType, null);
        r = consumeTokens(b, 2, identToken, colonToken);
        r = r && (b.getTokenType() == rightBraceToken || report_error_(b, statement(b, l + 1)));
        exit_section_(b, l, m, r, true, null);
        return r;
    }

    // expressionStatement ::= expression? ';'
    static boolean expressionStatement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "expressionStatement")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, expressionStatementType, null);
        r = consumeTokenSmart(b, semicolonToken);
        p = r;
        if (!r) {
            r = fullExpression(b, l + 1);
            p = r;
            r = r && consumeToken(b, semicolonToken);
        }
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ifStatement ::= 'if' 'constexpr'? '(' condition ')' statement ('else' statement)?
    static boolean ifStatement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "ifStatement")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, ifStatementType, null);
        r = consumeToken(b, upperIfToken);
        consumeTokenSmart(b, constexprKeywordToken);
        r = r && report_error_(b, parenthesizedCondition(b, l + 1)) && report_error_(b, statement(b, l + 1));
        if (r && consumeTokenSmart(b, upperElseToken)) report_error_(b, statement(b, l + 1));
        exit_section_(b, l, m, r, true, null);
        return r;
    }

    // conditionStatement ::= ('switch' | 'while') '(' condition ')' statement
    private static boolean conditionStatement(PsiBuilder b, int l, IElementType keyword, IElementType type) {
        if (!recursion_guard_(b, l, "conditionStatement")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, type, null);
        r = consumeToken(b, keyword);
        r = r && report_error_(b, parenthesizedCondition(b, l + 1)) && report_error_(b, statement(b, l + 1));
        exit_section_(b, l, m, r, true, null);
        return r;
    }

    // parenthesizedCondition ::= '(' condition ')'
    private static boolean parenthesizedCondition(PsiBuilder b, int l) {
        boolean r = consumeToken(b, leftParenToken);
        r = r && report_error_(b, condition(b, l + 1));
        return r && report_error_(b, consumeToken(b, rightParenToken));
    }

    // condition ::= conditionDeclaration &')' | fullExpression &')' | (simpleDeclaration | expressionStatement)
    //   condition
    // conditionDeclaration ::= declarationSpecifiers initDeclarator   (a SIMPLE_DECLARATION)
    private static boolean condition(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r = declarationSpecifiers(b, l + 1, false) >= 2 && initDeclarator(b, l + 1)
            && b.getTokenType() == rightParenToken;
        exit_section_(b, m, simpleDeclarationType, r);
        if (r) return true;
        Marker e = enter_section_(b);
        r = nestedExpression(b, l, -1) && b.getTokenType() == rightParenToken;
        exit_section_(b, e, null, r);
        if (r) return true;
        Marker i = enter_section_(b);
        r = (simpleDeclaration(b, l + 1, true) || expressionStatement(b, l + 1)) && b.getTokenType() != rightParenToken;
        exit_section_(b, i, null, r);
        return r ? condition(b, l + 1) : nestedExpression(b, l, -1);
    }

    // caseStatement ::= 'case' constantExpression ('...' constantExpression)? ':' statement?
    //   | 'default' ':' statement?   (defaultStatement)
    static boolean caseStatement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "caseStatement")) return false;
        boolean r, isCase = b.getTokenType() == caseKeywordToken;
        Marker m = enter_section_(b, l, _NONE_, isCase ? caseStatementType : defaultStatementType, null);
        b.advanceLexer();
        r = true;
        if (isCase) {
            r = report_error_(b, constantExpression(b, l + 1));
            if (consumeTokenSmart(b, ellipsisToken)) report_error_(b, constantExpression(b, l + 1));
        }
        r = r && report_error_(b, consumeToken(b, colonToken));
        IElementType t = b.getTokenType();
        if (t != rightBraceToken) report_error_(b, statement(b, l + 1));
        exit_section_(b, l, m, r, true, null);
        return r;
    }

    // doWhileStatement ::= 'do' statement 'while' '(' expression ')' ';'
    static boolean doWhileStatement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "doWhileStatement")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, doWhileStatementType, null);
        r = consumeToken(b, doKeywordToken);
        r = r && report_error_(b, statement(b, l + 1)) && report_error_(b, consumeToken(b, whileKeywordToken));
        r = r && report_error_(b, parenthesizedCondition(b, l + 1))
            && report_error_(b, consumeToken(b, semicolonToken));
        exit_section_(b, l, m, r, true, null);
        return r;
    }

    // forRangeStatement ::= 'for' '(' forRangeDeclaration ':' forRangeInitialier ')' statement
    static boolean forRangeStatement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "forRangeStatement")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, forRangeStatementType, null);
        r = consumeTokens(b, 0, forKeywordToken, leftParenToken);
        Marker d = enter_section_(b);
        boolean declaration = declarationSpecifiers(b, l + 1, false) >= 2 && declarator(b, l + 1);
        exit_section_(b, d, forRangeDeclarationType, declaration);
        r = r && declaration && consumeToken(b, colonToken);
        p = r;
        if (r) {
            Marker i = enter_section_(b);
            boolean init = b.getTokenType() == leftBraceToken ? bracedInitList(b, l + 1) : nestedExpression(b, l
                + 1, -1);
            exit_section_(b, i, forRangeInitialierType, init);
            r = report_error_(b, init) && report_error_(b, consumeToken(b, rightParenToken))
                && report_error_(b, statement(b, l + 1));
        }
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // forStatement ::= 'for' '(' (simpleDeclaration | expressionStatement) fullExpression? ';' fullExpression? ')'
    //   statement
    static boolean forStatement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "forStatement")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, forStatementType, null);
        r = consumeToken(b, forKeywordToken);
        r = r && report_error_(b, consumeToken(b, leftParenToken));
        r = r && report_error_(b, simpleDeclaration(b, l + 1, true) || expressionStatement(b, l + 1));
        if (r && b.getTokenType() != semicolonToken) report_error_(b, nestedExpression(b, l + 1, -1));
        r = r && report_error_(b, consumeToken(b, semicolonToken));
        if (r && b.getTokenType() != rightParenToken) report_error_(b, nestedExpression(b, l + 1, -1));
        r = r && report_error_(b, consumeToken(b, rightParenToken)) && report_error_(b, statement(b, l + 1));
        exit_section_(b, l, m, r, true, null);
        return r;
    }

    // jumpStatement ::= 'break' ';' | 'continue' ';' | 'return' (bracedInitList | fullExpression)? ';' | 'goto'
    //   IDENT ';'
    static boolean jumpStatement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "jumpStatement")) return false;
        IElementType t = b.getTokenType();
        IElementType type = t == breakKeywordToken ? breakStatementType : t == continueKeywordToken
            ? continueStatementType : t == returnKeywordToken ? returnStatementType : gotoStatementType;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, type, null);
        b.advanceLexer();
        r = true;
        if (t == gotoKeywordToken) r = report_error_(b, consumeToken(b, identToken));
        if (t == returnKeywordToken && b.getTokenType() != semicolonToken) {
            r = report_error_(b, b.getTokenType() == leftBraceToken ? bracedInitList(b, l + 1)
                : fullExpression(b, l + 1));
        }
        r = r && report_error_(b, consumeToken(b, semicolonToken));
        exit_section_(b, l, m, r, true, null);
        return r;
    }

    // tryStatement ::= 'try' compoundStatement catchHandler+
    static boolean tryStatement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "tryStatement")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, tryStatementType, null);
        r = consumeToken(b, tryKeywordToken);
        r = r && report_error_(b, compoundStatement(b, l + 1)) && report_error_(b, catchHandler(b, l + 1));
        while (r && catchHandler(b, l + 1)) ;
        exit_section_(b, l, m, r, true, null);
        return r;
    }

    // catchHandler ::= 'catch' '(' (exceptionDeclaration | '...') ')' compoundStatement
    static boolean catchHandler(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "catchHandler")) return false;
        if (!nextTokenIs(b, catchKeywordToken)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, catchHandlerType, null);
        r = consumeTokens(b, 1, catchKeywordToken, leftParenToken);
        r = r && report_error_(b, consumeTokenSmart(b, ellipsisToken) || exceptionDeclaration(b, l + 1));
        r = r && report_error_(b, consumeToken(b, rightParenToken)) && report_error_(b, compoundStatement(b, l + 1));
        exit_section_(b, l, m, r, true, null);
        return r;
    }

    // exceptionDeclaration ::= attributeSpecifierSeq? declarationSpecifiers (declarator | abstractDeclarator)?
    static boolean exceptionDeclaration(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        attributeSpecifierSeq(b, l + 1);
        boolean r = declarationSpecifiers(b, l + 1, false) >= 2;
        if (r && !declarator(b, l + 1)) abstractDeclarator(b, l + 1);
        exit_section_(b, m, exceptionDeclarationType, r);
        return r;
    }

    // ******************************************************** expressions

    // expressionUnit ::= fullExpression   (the entry of partial parsing)
    public static boolean expressionUnit(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "expressionUnit")) return false;
        Marker m = enter_section_(b);
        boolean r = fullExpression(b, l + 1);
        exit_section_(b, m, expressionUnitType, r);
        return r;
    }

    // fullExpression ::= expression   (EXPRESSION, collapsed into the single expression it holds)
    static boolean fullExpression(PsiBuilder b, int l) {
        return collapsed(b, l, expressionType, -1);
    }

    // assignmentExpression ::= expression without ','
    static boolean assignmentExpression(PsiBuilder b, int l) {
        return collapsed(b, l, assignmentExpressionType, 0);
    }

    // constantExpression ::= expression without ',' and assignments
    static boolean constantExpression(PsiBuilder b, int l) {
        return collapsed(b, l, constantExpressionType, 1);
    }

    // castLevelExpression ::= expression of the priority of casts and prefix operators
    static boolean castLevelExpression(PsiBuilder b, int l) {
        return collapsed(b, l, castLevelExpressionType, 13);
    }

    // The wrapper gives way to the expression node it holds, which is the node done last (taken from the builder:
    // attempts rolled back after that node leave the runtime's own record of it stale).
    private static boolean collapsed(PsiBuilder b, int l, IElementType type, int g) {
        if (!recursion_guard_(b, l, "collapsed")) return false;
        int start = b.getCurrentOffset();
        Marker m = enter_section_(b, l, _COLLAPSE_, "<expression>");
        boolean r = expression(b, l + 1, g);
        LighterASTNode last = b.getLatestDoneMarker();
        boolean single = last != null && last.getStartOffset() == start
            && EXTENDS_SETS_[0].contains(last.getTokenType());
        exit_section_(b, l, m, single ? null : type, r, false, null);
        return r;
    }

    // an expression inside brackets: template state off, so '>' compares again
    private static boolean nestedExpression(PsiBuilder b, int l, int g) {
        return parseInState(b, l, FLAG_NONE, g < 0 ? CPPGeneratedParser::fullExpression
            : g == 0 ? CPPGeneratedParser::assignmentExpression : CPPGeneratedParser::constantExpression);
    }

    // expression ::= prefixExpression expression_0   (priority climbing; g: the weakest operator priority excluded)
    public static boolean expression(PsiBuilder b, int l, int g) {
        if (!recursion_guard_(b, l, "expression")) return false;
        addVariant(b, "<expression>");
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, "<expression>");
        r = prefixExpression(b, l + 1);
        p = r;
        r = r && expression_0(b, l + 1, g);
        exit_section_(b, l, m, null, r, p, null);
        return r || p;
    }

    // A fold 'e op ...' or 'e op ... op e' is a node of op. Binary and postfix operators from the weakest: ',' 0,
    //   assignments 1 (right), '?:' 2, '||' 3, '&&' 4, '|' 5,
    // '^' 6, '&' 7, equality 8, relations 9, shifts 10, additive 11, multiplicative 12, '.*' '->*' 13, postfix 14.
    public static boolean expression_0(PsiBuilder b, int l, int g) {
        if (!recursion_guard_(b, l, "expression_0")) return false;
        boolean r = true;
        while (true) {
            Marker m = enter_section_(b, l, _LEFT_, null);
            IElementType t = b.getTokenType();
            IElementType type = g < 1 ? assignmentType(t) : null;
            if (g < 0 && consumeTokenSmart(b, commaToken)) {
                r = consumeTokenSmart(b, ellipsisToken) || expression(b, l, 0);
                exit_section_(b, l, m, commaExpressionType, r, true, null);
            }
            else if (type != null) {
                b.advanceLexer();
                r = t == assignToken && b.getTokenType() == leftBraceToken ? bracedInitList(b, l) : expression(b, l, 0);
                exit_section_(b, l, m, type, r, true, null);
            }
            else if (g < 2 && consumeTokenSmart(b, questionToken)) {
                r = report_error_(b, nestedExpression(b, l, -1));
                r = consumeToken(b, colonToken) && expression(b, l, 0);
                exit_section_(b, l, m, conditionalExpressionType, r, true, null);
            }
            else if ((type = binaryType(t, g)) != null) {
                b.advanceLexer();
                if (consumeTokenSmart(b, ellipsisToken)) {
                    r = !consumeTokenSmart(b, t) || expression(b, l, priority(type));
                }
                else r = expression(b, l, priority(type));
                exit_section_(b, l, m, type, r, true, null);
            }
            else if (t == leftParenToken && argumentList(b, l + 1)) {
                exit_section_(b, l, m, callExpressionType, true, true, null);
            }
            else if (t == leftBracketToken && b.lookAhead(1) != leftBracketToken && indexer(b, l + 1)) {
                exit_section_(b, l, m, arrayIndexExpressionType, true, true, null);
            }
            else if (t == dotToken || t == arrowToken) {
                b.advanceLexer();
                consumeTokenSmart(b, templateKeywordToken);
                r = memberId(b, l + 1);
                exit_section_(b, l, m, t == dotToken ? memberExpressionType : arrowExpressionType, r, true, null);
            }
            else if (t == incrementToken || t == decrementToken) {
                b.advanceLexer();
                exit_section_(b, l, m, t == incrementToken ? postIncrementExpressionType
                    : postDecrementExpressionType, true, true, null);
            }
            else {
                exit_section_(b, l, m, null, false, false, null);
                break;
            }
        }
        return r;
    }

    private static IElementType assignmentType(IElementType t) {
        if (t == assignToken) return assignExpressionType;
        if (t == plusAssignToken) return addAssignExpressionType;
        if (t == minusAssignToken) return minusAssignExpressionType;
        if (t == starAssignToken) return multiplyAssignExpressionType;
        if (t == divideAssignToken) return divideAssignExpressionType;
        if (t == moduloAssignToken) return moduloAssignExpressionType;
        if (t == leftShiftAssignToken) return leftShiftAssignExpressionType;
        if (t == rightShiftAssignToken) return rightShiftAssignExpressionType;
        if (t == ampersandAssignToken) return bitAndAssignExpressionType;
        if (t == bitOrAssignToken) return bitOrAssignExpressionType;
        if (t == caretAssignToken) return bitXorAssignExpressionType;
        return null;
    }

    // the node of binary operator t if its priority is above g ('>' and '>>' not while template arguments are read)
    private static IElementType binaryType(IElementType t, int g) {
        IElementType type = null;
        if (t == logicalOrToken) type = logicalOrExpressionType;
        else if (t == logicalAndToken) type = logicalAndExpressionType;
        else if (t == bitOrToken) type = bitOrExpressionType;
        else if (t == caretToken) type = bitXorExpressionType;
        else if (t == ampersandToken) type = bitAndExpressionType;
        else if (t == equalToken) type = equalExpressionType;
        else if (t == notEqualToken) type = notEqualExpressionType;
        else if (t == lessThanToken) type = lessThanExpressionType;
        else if (t == lessOrEqualToken) type = lessThanOrEqualExpressionType;
        else if (t == greaterOrEqualToken) type = greaterThanOrEqualExpressionType;
        else if (t == greaterThanToken && notInTemplateParsing()) type = greaterThanExpressionType;
        else if (t == leftShiftToken) type = leftShiftExpressionType;
        else if (t == rightShiftToken && notInTemplateParsing()) type = rightShiftExpressionType;
        else if (t == plusToken) type = addExpressionType;
        else if (t == minusToken) type = minusExpressionType;
        else if (t == starToken) type = multiplyExpressionType;
        else if (t == divideToken) type = divideExpressionType;
        else if (t == moduloToken) type = moduloExpressionType;
        else if (t == pmDotToken) type = pmDotExpressionType;
        else if (t == pmArrowToken) type = pmArrowExpressionType;
        return type != null && g < priority(type) ? type : null;
    }

    private static int priority(IElementType type) {
        if (type == logicalOrExpressionType) return 3;
        if (type == logicalAndExpressionType) return 4;
        if (type == bitOrExpressionType) return 5;
        if (type == bitXorExpressionType) return 6;
        if (type == bitAndExpressionType) return 7;
        if (type == equalExpressionType || type == notEqualExpressionType) return 8;
        if (type == leftShiftExpressionType || type == rightShiftExpressionType) return 10;
        if (type == addExpressionType || type == minusExpressionType) return 11;
        if (type == multiplyExpressionType || type == divideExpressionType || type == moduloExpressionType) return 12;
        if (type == pmDotExpressionType || type == pmArrowExpressionType) return 13;
        return 9;
    }

    // prefixExpression ::= unaryOperator castLevelExpression | castExpression | sizeof... | new | delete | throw
    //   | primaryExpression
    static boolean prefixExpression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "prefixExpression")) return false;
        IElementType t = b.getTokenType();
        IElementType type = t == ampersandToken ? addressOfExpressionType : t == starToken ? dereferenceExpressionType
            : t == minusToken ? negateExpressionType : t == plusToken ? numifyExpressionType
            : t == notToken ? notExpressionType : t == tildeToken && b.lookAhead(1) != identToken
            ? complementExpressionType : t == incrementToken ? preIncrementExpressionType
            : t == decrementToken ? preDecrementExpressionType : null;
        if (type == null && t == tildeToken && b.lookAhead(2) != leftParenToken) type = complementExpressionType;
        if (type != null) {
            Marker m = enter_section_(b, l, _NONE_, type, null);
            b.advanceLexer();
            boolean r = expression(b, l + 1, 13);
            exit_section_(b, l, m, r, true, null);
            return true;
        }
        if (t == ellipsisToken && binaryType(b.lookAhead(1), -1) != null) return leftFold(b, l + 1);
        if (t == identToken && "__extension__".equals(b.getTokenText())) {
            b.advanceLexer();
            return prefixExpression(b, l + 1);
        }
        if (t == sizeofKeywordToken) return sizeofExpression(b, l + 1);
        if (t == alignofKeywordToken) return alignofExpression(b, l + 1);
        if (t == throwKeywordToken) return throwExpression(b, l + 1);
        if (t == newKeywordToken || t == scopeToken && b.lookAhead(1) == newKeywordToken) return newExpression(b, l
            + 1);
        if (t == deleteKeywordToken || t == scopeToken && b.lookAhead(1) == deleteKeywordToken) {
            return deleteExpression(b, l + 1);
        }
        if (t == leftParenToken && castExpression(b, l + 1)) return true;
        return primaryExpression(b, l + 1);
    }

    // leftFold ::= '...' binaryOperator castLevelExpression   (a node of the operator)
    private static boolean leftFold(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        consumeToken(b, ellipsisToken);
        IElementType type = binaryType(b.getTokenType(), -1);
        b.advanceLexer();
        boolean r = expression(b, l + 1, priority(type));
        exit_section_(b, m, type, r);
        return r;
    }

    // castExpression ::= '(' typeName ')' (castLevelExpression | '{' initializerList? '}')
    //   ambiguousCastExpression ::= '(' identifier ')' ('+' | '-' | '*' | '&' | '++' | '--' | '(') ...
    static boolean castExpression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "castExpression")) return false;
        Marker m = enter_section_(b);
        boolean singleName = b.lookAhead(1) == identToken && b.lookAhead(2) == rightParenToken;
        boolean r = consumeToken(b, leftParenToken) && typeName(b, l + 1) && consumeToken(b, rightParenToken);
        IElementType type = null;
        if (r) {
            IElementType t = b.getTokenType();
            if (t == leftBraceToken) {
                consumeToken(b, leftBraceToken);
                if (b.getTokenType() != rightBraceToken) report_error_(b, initializerList(b, l + 1));
                report_error_(b, consumeToken(b, rightBraceToken));
                type = compoundLiteralExpressionType;
            }
            else if (singleName && (t == plusToken || t == minusToken || t == starToken || t == ampersandToken
                || t == incrementToken || t == decrementToken || t == leftParenToken)) {
                type = ambiguousCastExpressionType;
            }
            else if (startsOperand(t)) {
                r = castLevelExpression(b, l + 1);
                type = castExpressionType;
            }
            else r = false;
        }
        if (r && type == ambiguousCastExpressionType) {
            m.rollbackTo();
            return ambiguousCastExpression(b, l);
        }
        exit_section_(b, m, type, r);
        return r;
    }

    private static boolean startsOperand(IElementType t) {
        return t == identToken || t == leftParenToken || t == scopeToken || t == notToken || t == tildeToken
            || t == plusToken || t == minusToken || t == starToken || t == ampersandToken || t == incrementToken
            || t == decrementToken || t == quoteToken || t == apostropheToken || INTEGERS.contains(t)
            || FLOATS.contains(t) || t == thisKeywordToken || t == sizeofKeywordToken || t == trueKeywordToken
            || t == falseKeywordToken || t == nullptrKeywordToken || t == newKeywordToken
            || t == staticCastKeywordToken || t == dynamicCastKeywordToken || t == constCastKeywordToken
            || t == reinterpretCastKeywordToken || t == alignofKeywordToken || t == leftBracketToken
            || BUILTINS.contains(t);
    }

    // ambiguousCastExpression ::= '(' identifier ')' (prefixOrInfixCase | callCase): a cast or a bracketed operand
    static boolean ambiguousCastExpression(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        Marker c = enter_section_(b);
        consumeToken(b, leftParenToken);
        identifier(b, l + 1);
        consumeToken(b, rightParenToken);
        boolean call = b.getTokenType() == leftParenToken;
        boolean r = castLevelExpression(b, l + 1);
        exit_section_(b, c, call ? ambiguousCastExpressionCallCaseType
            : ambiguousCastExpressionPrefixOrInfixCaseType, r);
        exit_section_(b, m, ambiguousCastExpressionType, r);
        return r;
    }

    // sizeofExpression ::= 'sizeof' '...' '(' idExpression ')' | 'sizeof' '(' typeName ')' | 'sizeof'
    //   castLevelExpression
    static boolean sizeofExpression(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, sizeofKeywordToken);
        IElementType type = sizeOfExpressionType;
        if (consumeTokenSmart(b, ellipsisToken)) {
            r = consumeToken(b, leftParenToken) && expression(b, l + 1, 13) && consumeToken(b, rightParenToken);
            type = sizeOfPackExpressionType;
        }
        else {
            Marker t = enter_section_(b);
            boolean typeForm = consumeToken(b, leftParenToken) && typeName(b, l + 1)
                && consumeToken(b, rightParenToken);
            exit_section_(b, t, null, typeForm);
            if (typeForm) type = sizeOfTypeExpressionType;
            else r = r && expression(b, l + 1, 13);
        }
        exit_section_(b, m, type, r);
        return r;
    }

    // alignofExpression ::= 'alignof' '(' typeName ')'
    static boolean alignofExpression(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r = consumeTokens(b, 0, alignofKeywordToken, leftParenToken) && typeName(b, l + 1)
            && consumeToken(b, rightParenToken);
        exit_section_(b, m, alignOfExpressionType, r);
        return r;
    }

    // throwExpression ::= 'throw' assignmentExpression?
    static boolean throwExpression(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, throwKeywordToken);
        IElementType t = b.getTokenType();
        if (t != semicolonToken && t != rightParenToken && t != commaToken && t != colonToken) {
            r = expression(b, l + 1, 0);
        }
        exit_section_(b, m, throwExpressionType, r);
        return r;
    }

    // newExpression ::= '::'? 'new' newClause
    // newClause ::= newClauseAll | newClauseTypeInit;  newClauseAll ::= argumentList newType newInitializer?
    // newClauseTypeInit ::= newType newInitializer?;  newType ::= '(' typeId ')' | newTypeId
    static boolean newExpression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "newExpression")) return false;
        Marker m = enter_section_(b);
        consumeTokenSmart(b, scopeToken);
        boolean r = consumeToken(b, newKeywordToken);
        Marker c = enter_section_(b);
        Marker all = enter_section_(b);
        boolean placement = argumentList(b, l + 1) && newType(b, l + 1);
        if (placement) newInitializer(b, l + 1);
        exit_section_(b, all, newClauseAllType, placement);
        if (!placement) {
            Marker init = enter_section_(b);
            placement = newType(b, l + 1);
            if (placement) newInitializer(b, l + 1);
            exit_section_(b, init, newClauseTypeInitType, placement);
        }
        exit_section_(b, c, newClauseType, placement);
        r = r && placement;
        exit_section_(b, m, newExpressionType, r);
        return r;
    }

    private static boolean newType(PsiBuilder b, int l) {
        if (b.getTokenType() == leftParenToken) {
            Marker m = enter_section_(b);
            boolean r = consumeToken(b, leftParenToken) && typeId(b, l + 1) && consumeToken(b, rightParenToken);
            exit_section_(b, m, null, r);
            return r;
        }
        return newTypeId(b, l);
    }

    // newTypeId ::= typeSpecifiers newDeclarator?;  newDeclarator ::= abstractDeclarator of pointers and arrays only
    static boolean newTypeId(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r = specifiers(b, l + 1, false, true) >= 2;
        if (r) {
            Marker d = enter_section_(b);
            Marker a = enter_section_(b);
            boolean any = newAbstractDeclarator(b, l + 1);
            exit_section_(b, a, abstractDeclaratorType, any);
            exit_section_(b, d, newDeclaratorType, any);
        }
        exit_section_(b, m, newTypeIdType, r);
        return r;
    }

    // newAbstractDeclarator ::= pointerOperator newAbstractDeclarator? | directDeclaratorArray+
    private static boolean newAbstractDeclarator(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r, pointer = b.getTokenType() != ampersandToken && pointerOperator(b, l + 1);
        if (pointer) {
            newAbstractDeclarator(b, l + 1);
            r = true;
        }
        else {
            r = false;
            while (directDeclaratorArray(b, l + 1, directAbstractDeclaratorArrayType)) r = true;
        }
        exit_section_(b, m, pointer ? pointerAbstractDeclaratorType : directAbstractDeclaratorType, r);
        return r;
    }

    // newInitializer ::= argumentList | bracedInitList
    static boolean newInitializer(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r = b.getTokenType() == leftBraceToken ? bracedInitList(b, l + 1) : argumentList(b, l + 1);
        exit_section_(b, m, newInitializerType, r);
        return r;
    }

    // deleteExpression ::= '::'? 'delete' ('[' ']')? castLevelExpression
    static boolean deleteExpression(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        consumeTokenSmart(b, scopeToken);
        boolean r = consumeToken(b, deleteKeywordToken);
        if (b.getTokenType() == leftBracketToken) r = consumeTokens(b, 0, leftBracketToken, rightBracketToken);
        r = r && expression(b, l + 1, 13);
        exit_section_(b, m, deleteExpressionType, r);
        return r;
    }

    // argumentList ::= '(' (argument (',' argument)*)? ')'
    // argument ::= typeArgument | initializerClause '...'? &(',' | ')') | macroArgument
    static boolean argumentList(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "argumentList")) return false;
        if (!nextTokenIs(b, leftParenToken)) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, leftParenToken);
        if (b.getTokenType() != rightParenToken) {
            do {
                r = typeArgument(b, l + 1);
                if (!r) {
                    Marker c = enter_section_(b);
                    r = parseInState(b, l + 1, FLAG_NONE, CPPGeneratedParser::initializerClause);
                    consumeTokenSmart(b, ellipsisToken);
                    r = r && (b.getTokenType() == commaToken || b.getTokenType() == rightParenToken);
                    exit_section_(b, c, null, r);
                }
                r = r || macroArgument(b, l + 1);
            } while (r && consumeTokenSmart(b, commaToken));
        }
        r = r && consumeToken(b, rightParenToken);
        exit_section_(b, m, argumentListType, r);
        return r;
    }

    // indexer ::= '[' (fullExpression | bracedInitList) ']'
    static boolean indexer(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, leftBracketToken);
        r = r && (b.getTokenType() == leftBraceToken ? bracedInitList(b, l + 1) : nestedExpression(b, l + 1, -1));
        r = r && consumeToken(b, rightBracketToken);
        exit_section_(b, m, indexerType, r);
        return r;
    }

    // memberId ::= pseudoDestructorName | qualifiedId | templateId | unqualifiedId
    static boolean memberId(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r = qualifiedParts(b, l + 1, false);
        exit_section_(b, m, memberIdType, r);
        return r;
    }

    // primaryExpression ::= literal | 'this' | bracketedExpression | lambdaExpression | namedCast | typeidExpression
    //   | noexceptExpression | functionalConversion | braceInitedObjectExpression | idExpression
    static boolean primaryExpression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "primaryExpression")) return false;
        IElementType t = b.getTokenType();
        if (INTEGERS.contains(t)) return single(b, integerConstantType);
        if (FLOATS.contains(t)) return single(b, floatConstantType);
        if (t == trueKeywordToken || t == falseKeywordToken) return single(b, booleanLiteralType);
        if (t == nullptrKeywordToken) return single(b, pointerLiteralType);
        if (t == thisKeywordToken) return single(b, thisExpressionType);
        if (t == quoteToken) return stringLiteral(b, l + 1);
        if (t == apostropheToken) return charConstant(b, l + 1);
        if (t == leftParenToken) return bracketedExpression(b, l + 1);
        if (t == leftBracketToken) return lambdaExpression(b, l + 1);
        if (t == staticCastKeywordToken) return namedCast(b, l + 1, staticCastExpressionType);
        if (t == dynamicCastKeywordToken) return namedCast(b, l + 1, dynamicCastExpressionType);
        if (t == constCastKeywordToken) return namedCast(b, l + 1, constCastExpressionType);
        if (t == reinterpretCastKeywordToken) return namedCast(b, l + 1, reinterpretCastExpressionType);
        if (t == typeidKeywordToken) return typeidExpression(b, l + 1);
        if (t == noexceptKeywordToken) return noexceptExpression(b, l + 1);
        return braceInitedObjectExpression(b, l + 1) || functionalConversionExpression(b, l + 1)
            || idExpression(b, l + 1);
    }

    // stringLiteral ::= ('"' (STRING_TEXT | ESCAPE_SEQUENCE | INVALID_ESCAPE_SEQUENCE)* '"')+
    static boolean stringLiteral(PsiBuilder b, int l) {
        if (!nextTokenIs(b, quoteToken)) return false;
        Marker m = enter_section_(b);
        boolean r = stringTokens(b);
        exit_section_(b, m, stringLiteralType, r);
        return r;
    }

    private static boolean stringTokens(PsiBuilder b) {
        boolean r = false;
        while (b.getTokenType() == quoteToken || b.getTokenType() == openQuoteParenToken) {
            b.advanceLexer();
            while (b.getTokenType() == stringTextToken || b.getTokenType() == escapeSequenceToken
                || b.getTokenType() == invalidEscapeSequenceToken) b.advanceLexer();
            r = consumeToken(b, quoteToken);
            if (!r) break;
        }
        return r;
    }

    // charConstant ::= '\'' (CHAR_TEXT | ESCAPE_SEQUENCE | INVALID_ESCAPE_SEQUENCE)* '\''
    static boolean charConstant(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, apostropheToken);
        while (b.getTokenType() == charTextToken || b.getTokenType() == escapeSequenceToken
            || b.getTokenType() == invalidEscapeSequenceToken) b.advanceLexer();
        r = r && consumeToken(b, apostropheToken);
        exit_section_(b, m, charConstantType, r);
        return r;
    }

    // bracketedExpression ::= '(' fullExpression ')'
    static boolean bracketedExpression(PsiBuilder b, int l) {
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, bracketedExpressionType, null);
        r = consumeToken(b, leftParenToken);
        r = r && nestedExpression(b, l + 1, -1);
        r = r && report_error_(b, consumeToken(b, rightParenToken));
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // lambdaExpression ::= lambdaCapture lambdaDeclarator? compoundStatement
    static boolean lambdaExpression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "lambdaExpression")) return false;
        if (b.lookAhead(1) == leftBracketToken) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, lambdaExpressionType, null);
        r = lambdaCapture(b, l + 1);
        p = r && (b.getTokenType() == leftBraceToken || b.getTokenType() == leftParenToken);
        if (r && b.getTokenType() != leftBraceToken) r = lambdaDeclarator(b, l + 1);
        r = r && compoundStatement(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // lambdaCapture ::= '[' (lambdaCaptureDefault (',' capture)* | capture (',' capture)*)? ']'
    static boolean lambdaCapture(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, leftBracketToken);
        IElementType next = b.lookAhead(1);
        if (r && (b.getTokenType() == assignToken || b.getTokenType() == ampersandToken
            && (next == commaToken || next == rightBracketToken))) {
            single(b, lambdaCaptureDefaultType);
            while (r && consumeTokenSmart(b, commaToken)) r = capture(b, l + 1);
        }
        else if (r && b.getTokenType() != rightBracketToken) {
            r = capture(b, l + 1);
            while (r && consumeTokenSmart(b, commaToken)) r = capture(b, l + 1);
        }
        r = r && consumeToken(b, rightBracketToken);
        exit_section_(b, m, lambdaCaptureType, r);
        return r;
    }

    // capture ::= '&'? identifier '...'? ('=' initializerClause)? | '*'? 'this'
    static boolean capture(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r;
        if (b.getTokenType() == thisKeywordToken || b.getTokenType() == starToken) {
            consumeTokenSmart(b, starToken);
            r = consumeToken(b, thisKeywordToken);
        }
        else {
            consumeTokenSmart(b, ampersandToken);
            r = identifier(b, l + 1);
            consumeTokenSmart(b, ellipsisToken);
            if (r && consumeTokenSmart(b, assignToken)) r = initializerClause(b, l + 1);
            else if (r && b.getTokenType() == leftBraceToken) r = bracedInitList(b, l + 1);
        }
        exit_section_(b, m, captureType, r);
        return r;
    }

    // lambdaDeclarator ::= ('<' templateParameterList '>')? '(' parameterTypeList ')' 'mutable'?
    //   exceptionSpecification?
    //   attributeSpecifierSeq? trailingReturnType?
    static boolean lambdaDeclarator(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r = true;
        if (consumeTokenSmart(b, lessThanToken)) {
            r = parseInState(b, l + 1, FLAG_TEMPLATE, CPPGeneratedParser::templateParameterList)
                && templateClose(b, l + 1);
        }
        r = r && consumeToken(b, leftParenToken);
        if (r && b.getTokenType() != rightParenToken) {
            Marker s = enter_section_(b);
            boolean list = parameterList(b, l + 1);
            exit_section_(b, s, null, list);
            r = list;
        }
        r = r && consumeToken(b, rightParenToken);
        if (r) {
            while (consumeTokenSmart(b, mutableKeywordToken) || consumeTokenSmart(b, constexprKeywordToken)) ;
            exceptionSpecification(b, l + 1);
            attributeSpecifierSeq(b, l + 1);
            if (b.getTokenType() == arrowToken) r = trailingReturnType(b, l + 1);
        }
        exit_section_(b, m, lambdaDeclaratorType, r);
        return r;
    }

    // namedCast ::= ('static_cast' | 'dynamic_cast' | 'const_cast' | 'reinterpret_cast') '<' typeId '>' '('
    //   fullExpression ')'
    static boolean namedCast(PsiBuilder b, int l, IElementType type) {
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, type, null);
        b.advanceLexer();
        r = consumeToken(b, lessThanToken);
        p = r;
        r = r && report_error_(b, parseInState(b, l + 1, FLAG_TEMPLATE, CPPGeneratedParser::typeId));
        r = r && report_error_(b, templateClose(b, l + 1)) && report_error_(b, consumeToken(b, leftParenToken));
        r = r && report_error_(b, nestedExpression(b, l + 1, -1)) && report_error_(b, consumeToken(b, rightParenToken));
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // typeidExpression ::= 'typeid' '(' (typeId | fullExpression) ')'
    static boolean typeidExpression(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r = consumeTokens(b, 0, typeidKeywordToken, leftParenToken);
        Marker t = enter_section_(b);
        boolean type = r && typeId(b, l + 1) && b.getTokenType() == rightParenToken;
        exit_section_(b, t, null, type);
        r = r && (type || nestedExpression(b, l + 1, -1));
        r = r && consumeToken(b, rightParenToken);
        exit_section_(b, m, typeIdExpressionType, r);
        return r;
    }

    // noexceptExpression ::= 'noexcept' '(' fullExpression ')'
    static boolean noexceptExpression(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r = consumeTokens(b, 0, noexceptKeywordToken, leftParenToken) && nestedExpression(b, l + 1, -1)
            && consumeToken(b, rightParenToken);
        exit_section_(b, m, noexceptExpressionType, r);
        return r;
    }

    // functionalConversionExpression ::= (builtinType+ | decltypeSpecifier | typenameSpecifier) argumentList
    static boolean functionalConversionExpression(PsiBuilder b, int l) {
        IElementType t = b.getTokenType();
        if (!BUILTINS.contains(t) && t != decltypeKeywordToken && t != typenameKeywordToken) return false;
        Marker m = enter_section_(b);
        boolean r = specifiers(b, l + 1, false, false) >= 2 && argumentList(b, l + 1);
        exit_section_(b, m, functionalConversionExpressionType, r);
        return r;
    }

    // braceInitedObjectExpression ::= braceInitedObject;  braceInitedObject ::= typeSpecifier bracedInitList
    static boolean braceInitedObjectExpression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "braceInitedObjectExpression")) return false;
        if (!isNotBraceInitedObjectKnown(b)) return false;
        IElementType t = b.getTokenType();
        if (t != identToken && t != scopeToken && t != typenameKeywordToken && t != decltypeKeywordToken
            && !BUILTINS.contains(t)) return false;
        Marker m = enter_section_(b);
        Marker o = enter_section_(b);
        boolean r = BUILTINS.contains(t) ? single(b, builtinTypeType) : t == typenameKeywordToken
            ? typenameSpecifier(b, l + 1) : t == decltypeKeywordToken ? decltypeSpecifier(b, l + 1)
                : namedType(b, l + 1);
        r = r && (b.getTokenType() == leftBraceToken || memoizeNotBraceInitedObject(b)) && bracedInitList(b, l + 1);
        exit_section_(b, o, braceInitedObjectType, r);
        exit_section_(b, m, braceInitedObjectExpressionType, r);
        return r;
    }

    // idExpression ::= qualifiedId | templateId | unqualifiedId
    static boolean idExpression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "idExpression")) return false;
        IElementType t = b.getTokenType();
        if (t != identToken && t != scopeToken && t != operatorKeywordToken && t != tildeToken) return false;
        Marker m = enter_section_(b);
        boolean r = qualifiedParts(b, l + 1, false);
        exit_section_(b, m, idExpressionType, r);
        return r;
    }

    // qualifiedParts ::= qualifiedId | templateId | unqualifiedId   (into the node open; flat: using declarations)
    // qualifiedId ::= '::'? (nameSegment '::' 'template'?)* unqualifiedId
    private static boolean qualifiedParts(PsiBuilder b, int l, boolean flat) {
        boolean global = b.getTokenType() == scopeToken;
        boolean nested = b.getTokenType() == identToken && b.lookAhead(1) == scopeToken
            || b.getTokenType() == identToken && b.lookAhead(1) == lessThanToken && isNestedNameNotKnown(b);
        if (global || nested) {
            Marker m = enter_section_(b);
            consumeTokenSmart(b, scopeToken);
            int segments = 0;
            boolean r = true;
            while (b.getTokenType() == identToken) {
                Marker s = enter_section_(b);
                boolean segment = nameSegment(b, l + 1);
                if (segment && b.getTokenType() != scopeToken) {
                    if (segments == 0 && !global) memoizeNotNestedName(b);
                    exit_section_(b, s, null, false);
                    break;
                }
                segment = segment && consumeToken(b, scopeToken);
                consumeTokenSmart(b, templateKeywordToken);
                exit_section_(b, s, null, segment);
                if (!segment) break;
                segments++;
            }
            boolean qualified = global || segments > 0;
            r = qualified && unqualifiedId(b, l + 1, true);
            exit_section_(b, m, flat ? null : qualifiedIdType, r);
            if (r || qualified) return r;
        }
        return unqualifiedId(b, l + 1, flat);
    }

    // unqualifiedId ::= templateId | destructorId | operatorFunctionId | conversionFunctionId | literalOperatorId |
    //   identifier
    private static boolean unqualifiedId(PsiBuilder b, int l, boolean inQualified) {
        IElementType t = b.getTokenType();
        if (t == tildeToken) return destructorId(b, l);
        if (t == operatorKeywordToken) {
            Marker m = enter_section_(b);
            boolean r = literalOperatorId(b, l) || operatorFunctionId(b, l) || conversionFunctionId(b, l);
            boolean template = r && !inQualified && b.getTokenType() == lessThanToken && templateArguments(b, l);
            exit_section_(b, m, template ? templateIdType : null, r);
            return r;
        }
        if (t != identToken) return false;
        if (b.lookAhead(1) == lessThanToken) {
            Marker m = enter_section_(b);
            boolean r = simpleTemplateId(b, l) && (AFTER_TEMPLATE_ID.contains(b.getTokenType())
                || templateClosePending(b));
            // inside template arguments, '{' and ';' end the enclosing declaration: the '<' compared
            r = r && (notInTemplateParsing() || b.getTokenType() != leftBraceToken
                && b.getTokenType() != semicolonToken);
            exit_section_(b, m, inQualified ? null : templateIdType, r);
            if (r) return true;
        }
        return identifier(b, l);
    }

    // destructorId ::= '~' (IDENT templateArguments? | decltypeSpecifier)
    static boolean destructorId(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, tildeToken) && (consumeTokenSmart(b, identToken) || decltypeSpecifier(b, l + 1));
        if (r && b.getTokenType() == lessThanToken) {
            Marker t = enter_section_(b);
            boolean template = templateArguments(b, l + 1);
            exit_section_(b, t, null, template);
        }
        exit_section_(b, m, destructorIdType, r);
        return r;
    }

    // operatorFunctionId ::= 'operator' overloadableOperator
    static boolean operatorFunctionId(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, operatorKeywordToken);
        IElementType t = b.getTokenType();
        if (t == newKeywordToken || t == deleteKeywordToken) {
            b.advanceLexer();
            if (b.getTokenType() == leftBracketToken) r = consumeTokens(b, 0, leftBracketToken, rightBracketToken);
        }
        else if (t == leftParenToken) r = consumeTokens(b, 0, leftParenToken, rightParenToken);
        else if (t == leftBracketToken) r = consumeTokens(b, 0, leftBracketToken, rightBracketToken);
        else if (t == greaterThanToken && b.lookAhead(1) == greaterThanToken) {
            b.advanceLexer();
            b.advanceLexer();
        }
        else if (t == commaToken || t == arrowToken || t == pmArrowToken || t == notToken || t == tildeToken
            || t == incrementToken || t == decrementToken || assignmentType(t) != null || binaryType(t, -1) != null
            || t == greaterThanToken || t == rightShiftToken) {
            b.advanceLexer();
        }
        else r = false;
        exit_section_(b, m, operatorFunctionIdType, r);
        return r;
    }

    // conversionFunctionId ::= 'operator' declarationSpecifiers pointerOperator*
    static boolean conversionFunctionId(PsiBuilder b, int l) {
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, operatorKeywordToken);
        Marker s = enter_section_(b);
        boolean type = specifiers(b, l + 1, false, false) >= 2;
        exit_section_(b, s, declarationSpecifiersType, type);
        r = r && type;
        while (r && b.getTokenType() != leftParenToken && pointerOperator(b, l + 1)) ;
        exit_section_(b, m, conversionFunctionIdType, r);
        return r;
    }

    // literalOperatorId ::= 'operator' '"' '"' IDENT
    static boolean literalOperatorId(PsiBuilder b, int l) {
        if (b.lookAhead(1) != quoteToken) return false;
        Marker m = enter_section_(b);
        boolean r = consumeTokens(b, 0, operatorKeywordToken, quoteToken, quoteToken, identToken);
        exit_section_(b, m, literalOperatorIdType, r);
        return r;
    }
}
