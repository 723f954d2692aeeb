/*
 * Builds the IntelliJ formatting block tree for C++ PSI and decides, for each block, its spacing,
 * indent, alignment and wrap from the common and C++-specific code style settings. buildChildren
 * turns each non-whitespace AST child into a child CPPBlock. The child shares the parent's spacing
 * rule list and settings, records the parent, and may receive an Alignment that the parent shares
 * among selected children. getSpacing asks the shared rules in order. getIndent depends on the
 * parent link that buildChildren sets. getChildAttributes gives the indent for a newly typed child
 * line, and getWrap chooses a wrap setting by the node's role.
 */
package com.huawei.ideacpp.editor.formatter;

import com.huawei.ideacpp.editor.CPPCodeStyleSettings;
import com.huawei.ideacpp.language.CPPLanguage;
import com.huawei.ideacpp.psi.CPPAddExpression;
import com.huawei.ideacpp.psi.CPPBaseSpecifier;
import com.huawei.ideacpp.psi.CPPBitAndExpression;
import com.huawei.ideacpp.psi.CPPBitOrExpression;
import com.huawei.ideacpp.psi.CPPBitXorExpression;
import com.huawei.ideacpp.psi.CPPCommaExpression;
import com.huawei.ideacpp.psi.CPPDivideExpression;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPEqualExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPGreaterThanExpression;
import com.huawei.ideacpp.psi.CPPGreaterThanOrEqualExpression;
import com.huawei.ideacpp.psi.CPPLeftShiftExpression;
import com.huawei.ideacpp.psi.CPPLessThanExpression;
import com.huawei.ideacpp.psi.CPPLessThanOrEqualExpression;
import com.huawei.ideacpp.psi.CPPLogicalAndExpression;
import com.huawei.ideacpp.psi.CPPLogicalOrExpression;
import com.huawei.ideacpp.psi.CPPMinusExpression;
import com.huawei.ideacpp.psi.CPPModuloExpression;
import com.huawei.ideacpp.psi.CPPMultiplyExpression;
import com.huawei.ideacpp.psi.CPPNewExpression;
import com.huawei.ideacpp.psi.CPPNotEqualExpression;
import com.huawei.ideacpp.psi.CPPPpDirective;
import com.huawei.ideacpp.psi.CPPRightShiftExpression;
import com.huawei.ideacpp.utils.CPPPsiUtils;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.IndentImpl;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.formatting.templateLanguages.BlockWithParent;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.formatter.common.AbstractBlock;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Block of code to format
 */
public class CPPBlock extends AbstractBlock implements BlockWithParent {

    /**
     * Plain whitespace and preprocessor horizontal whitespace get no block, so the gaps they
     * occupy are governed by getSpacing.
     */
    private static final TokenSet SKIPPED_TOKENS =
            TokenSet.create(TokenType.WHITE_SPACE, CPPElementTypes.ppHwsToken);

    /**
     * Groups the node types of simple declarations and of function, namespace and struct
     * definitions.
     */
    public static final TokenSet MODIFIER_TOKENS = TokenSet.create(
            CPPElementTypes.simpleDeclarationType,
            CPPElementTypes.functionDefinitionType,
            CPPElementTypes.namespaceDefinitionType,
            CPPElementTypes.structDeclarationType);

    /**
     * Groups statement node types: labels, case and default labels, expression, selection, loop
     * and jump statements.
     */
    public static final TokenSet DECLARATION_TOKENS = TokenSet.create(
            CPPElementTypes.labeledStatementType,
            CPPElementTypes.caseStatementType,
            CPPElementTypes.defaultStatementType,
            CPPElementTypes.expressionStatementType,
            CPPElementTypes.ifStatementType,
            CPPElementTypes.switchStatementType,
            CPPElementTypes.whileStatementType,
            CPPElementTypes.doWhileStatementType,
            CPPElementTypes.forStatementType,
            CPPElementTypes.gotoStatementType,
            CPPElementTypes.continueStatementType,
            CPPElementTypes.breakStatementType,
            CPPElementTypes.returnStatementType);

    /**
     * Groups the plain assignment token with the compound assignment tokens.
     */
    public static final TokenSet STATEMENT_TOKENS = TokenSet.create(
            CPPElementTypes.ampersandAssignToken,
            CPPElementTypes.assignToken,
            CPPElementTypes.divideAssignToken,
            CPPElementTypes.leftShiftAssignToken,
            CPPElementTypes.starAssignToken,
            CPPElementTypes.minusAssignToken,
            CPPElementTypes.moduloAssignToken,
            CPPElementTypes.plusAssignToken,
            CPPElementTypes.rightShiftAssignToken,
            CPPElementTypes.bitOrAssignToken,
            CPPElementTypes.caretAssignToken);

    /**
     * Groups the logical and/or operator tokens.
     */
    public static final TokenSet PREPROCESSOR_TOKENS = TokenSet.create(
            CPPElementTypes.logicalAndToken,
            CPPElementTypes.logicalOrToken);

    /**
     * Groups the equality and inequality operator tokens.
     */
    public static final TokenSet LITERAL_TOKENS = TokenSet.create(
            CPPElementTypes.equalToken,
            CPPElementTypes.notEqualToken);

    /**
     * Groups the four relational comparison tokens.
     */
    public static final TokenSet ASSIGNMENT_TOKENS = TokenSet.create(
            CPPElementTypes.greaterOrEqualToken,
            CPPElementTypes.greaterThanToken,
            CPPElementTypes.lessOrEqualToken,
            CPPElementTypes.lessThanToken);

    /**
     * Groups the bitwise and, or and xor (caret) tokens.
     */
    public static final TokenSet TYPE_TOKENS = TokenSet.create(
            CPPElementTypes.ampersandToken,
            CPPElementTypes.bitOrToken,
            CPPElementTypes.caretToken);

    /**
     * Groups the binary or unary minus and plus tokens.
     */
    public static final TokenSet TEMPLATE_TOKENS = TokenSet.create(
            CPPElementTypes.minusToken,
            CPPElementTypes.plusToken);

    /**
     * Groups the divide and modulo tokens.
     */
    public static final TokenSet CONDITION_TOKENS = TokenSet.create(
            CPPElementTypes.divideToken,
            CPPElementTypes.moduloToken);

    /**
     * Groups the left and right shift tokens.
     */
    public static final TokenSet LOOP_TOKENS = TokenSet.create(
            CPPElementTypes.leftShiftToken,
            CPPElementTypes.rightShiftToken);

    /**
     * Groups the for, upperIf, switch, while, catch and return keyword tokens.
     */
    public static final TokenSet CALL_TOKENS = TokenSet.create(
            CPPElementTypes.forKeywordToken,
            CPPElementTypes.upperIfToken,
            CPPElementTypes.switchKeywordToken,
            CPPElementTypes.whileKeywordToken,
            CPPElementTypes.catchKeywordToken,
            CPPElementTypes.returnKeywordToken);

    /**
     * Node types of if, switch, while and for statements; getIndent and getChildAttributes give
     * normal indent to statements nested directly under these.
     */
    public static final TokenSet BINARY_OPERAND_TOKENS = TokenSet.create(
            CPPElementTypes.ifStatementType,
            CPPElementTypes.switchStatementType,
            CPPElementTypes.whileStatementType,
            CPPElementTypes.forStatementType);

    /**
     * Holds the same statement types as DECLARATION_TOKENS. getIndent gives normal indent to a
     * child of one of these types whose parent is in BINARY_OPERAND_TOKENS. For example, the
     * return statement in "if (x) return;" is indented, while a braced compound body is not
     * matched here.
     */
    private static TokenSet OPERATOR_TOKENS = TokenSet.create(
            CPPElementTypes.labeledStatementType,
            CPPElementTypes.caseStatementType,
            CPPElementTypes.defaultStatementType,
            CPPElementTypes.expressionStatementType,
            CPPElementTypes.ifStatementType,
            CPPElementTypes.switchStatementType,
            CPPElementTypes.whileStatementType,
            CPPElementTypes.doWhileStatementType,
            CPPElementTypes.forStatementType,
            CPPElementTypes.gotoStatementType,
            CPPElementTypes.continueStatementType,
            CPPElementTypes.breakStatementType,
            CPPElementTypes.returnStatementType);

    /**
     * Groups prefix unary operator tokens and the sizeof keyword.
     */
    public static final TokenSet BLOCK_TOKENS = TokenSet.create(
            CPPElementTypes.incrementToken,
            CPPElementTypes.decrementToken,
            CPPElementTypes.ampersandToken,
            CPPElementTypes.starToken,
            CPPElementTypes.plusToken,
            CPPElementTypes.minusToken,
            CPPElementTypes.notToken,
            CPPElementTypes.tildeToken,
            CPPElementTypes.sizeofKeywordToken);

    /**
     * Groups the node types of prefix unary expressions and of sizeof applied to a type.
     */
    public static final TokenSet NAME_TOKENS = TokenSet.create(
            CPPElementTypes.preIncrementExpressionType,
            CPPElementTypes.preDecrementExpressionType,
            CPPElementTypes.addressOfExpressionType,
            CPPElementTypes.dereferenceExpressionType,
            CPPElementTypes.numifyExpressionType,
            CPPElementTypes.negateExpressionType,
            CPPElementTypes.notExpressionType,
            CPPElementTypes.complementExpressionType,
            CPPElementTypes.sizeOfTypeExpressionType);

    /**
     * Groups postfix operator tokens: subscript and call openers, member access and postfix
     * increment and decrement.
     */
    public static final TokenSet LIST_TOKENS = TokenSet.create(
            CPPElementTypes.leftBracketToken,
            CPPElementTypes.leftParenToken,
            CPPElementTypes.dotToken,
            CPPElementTypes.arrowToken,
            CPPElementTypes.incrementToken,
            CPPElementTypes.decrementToken);

    /**
     * Ordered rules shared by reference with every descendant block; getSpacing returns the first
     * non-null result.
     */
    private final List<BiFunction<CPPBlock, CPPBlock, Spacing>> spacingRules;

    /**
     * Resolved once per block from the root settings for the C++ language; drives alignment,
     * indent and wrap choices.
     */
    private final CommonCodeStyleSettings commonSettings;
    /**
     * Custom C++ section of the same root settings; read here only for INDENT_ACCESS_MODIFIERS.
     */
    private final CPPCodeStyleSettings cppSettings;

    /**
     * Set by the enclosing block's buildChildren; it stays null for the root, which makes
     * getIndent return no indent.
     */
    private BlockWithParent parent;

    /**
     * settings must be the root CodeStyleSettings; children receive
     * commonSettings.getRootSettings() so they resolve the same sections.
     */
    CPPBlock(ASTNode node, Wrap wrap, Alignment align,
             List<BiFunction<CPPBlock, CPPBlock, Spacing>> spacingRules,
             CodeStyleSettings settings) {
        super(node, null, align);
        this.commonSettings = settings.getCommonSettings(CPPLanguage.INSTANCE);
        this.cppSettings = settings.getCustomSettings(CPPCodeStyleSettings.class);
        this.spacingRules = spacingRules;
    }

    @Override
    protected List<Block> buildChildren() {
        // A node with no first child has no sub-blocks; EMPTY is AbstractBlock's shared empty
        // list.
        if (isLeaf()) {
            return EMPTY;
        }

        final List<Block> result = new ArrayList<>();
        ASTNode child = this.myNode.getFirstChildNode();

        // Chooses at most one alignment rule for this node: a predicate selecting children plus
        // one Alignment they all share, so the selected children line up in one column. The checks
        // run in order: parameter lists align each parameter declaration; argument lists align
        // everything except parens and commas; binary expressions and initializer lists align only
        // composite children, skipping leaf tokens such as operators; base clauses align each base
        // specifier. The rule is null when no check matches or the setting is off.
        Pair<Function<ASTNode, Boolean>, Alignment> alignSpec =
                commonSettings.ALIGN_MULTILINE_PARAMETERS
                        && myNode.getElementType() == CPPElementTypes.parameterListType
                        ? Pair.create(
                        (node) -> node.getElementType() == CPPElementTypes.parameterDeclarationType,
                        Alignment.createAlignment())
                        : commonSettings.ALIGN_MULTILINE_PARAMETERS_IN_CALLS
                        && myNode.getElementType() == CPPElementTypes.argumentListType
                        ? Pair.create(
                        (node) -> node.getElementType() != CPPElementTypes.leftParenToken
                                && node.getElementType() != CPPElementTypes.rightParenToken
                                && node.getElementType() != CPPElementTypes.commaToken,
                        Alignment.createAlignment())
                        : commonSettings.ALIGN_MULTILINE_BINARY_OPERATION
                        && isBinaryExpression(this.myNode.getPsi())
                        ? Pair.create(
                        (node) -> node.getChildren(TokenSet.ANY).length != 0,
                        Alignment.createAlignment())
                        : commonSettings.ALIGN_MULTILINE_ARRAY_INITIALIZER_EXPRESSION
                        && myNode.getElementType() == CPPElementTypes.initializerListType
                        ? Pair.create(
                        (node) -> node.getChildren(TokenSet.ANY).length != 0,
                        Alignment.createAlignment())
                        : commonSettings.ALIGN_MULTILINE_EXTENDS_LIST
                        && myNode.getElementType() == CPPElementTypes.baseClauseType
                        ? Pair.create(
                        node -> node.getElementType() == CPPElementTypes.baseSpecifierType,
                        Alignment.createAlignment())
                        : null;

        // Walks the direct children left to right.
        while (child != null) {
            if (!SKIPPED_TOKENS.contains(child.getElementType())) {
                // Example: with ALIGN_MULTILINE_PARAMETERS on, in "(int a, int b)" both parameter
                // declarations get the same Alignment, while the parens and the comma get null.
                Alignment align = alignSpec != null && alignSpec.first.apply(child)
                        ? alignSpec.second : null;
                // Each child gets a null wrap here; wrapping comes from the child's own getWrap
                // override.
                CPPBlock block =
                        new CPPBlock(child, null,
                                align, this.spacingRules, this.commonSettings.getRootSettings());
                // The parent link is what getIndent inspects; a block without a CPPBlock parent is
                // never indented.
                block.setParent(this);
                result.add(block);
            }
            // Advances past skipped whitespace too, so whitespace never ends the walk early.
            child = child.getTreeNext();
        }
        return result;
    }

    @Nullable
    @Override
    public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
        // A null first block, or a block of another kind, leaves the spacing to the formatter's
        // default.
        if (!(child1 instanceof CPPBlock) || !(child2 instanceof CPPBlock)) {
            return null;
        } else {
            CPPBlock cppChild1 = (CPPBlock) child1;
            CPPBlock cppChild2 = (CPPBlock) child2;

            // Rules are tried in list order and the first non-null answer wins, so an earlier rule
            // overrides a later one for the same pair of blocks; null if none apply.
            for (BiFunction rule : spacingRules) {
                Spacing spacing = (Spacing) rule.apply(cppChild1, cppChild2);
                if (spacing != null) {
                    return spacing;
                }
            }

            return null;
        }
    }

    @Override
    public Indent getIndent() {
        // The root block, or any block whose parent is not a CPPBlock, gets no indent.
        BlockWithParent parent = this.getParent();
        if (!(parent instanceof CPPBlock)) {
            return Indent.getNoneIndent();
        }

        // The # token and whole preprocessor directives get an absolute zero indent, so they keep
        // the first column however deeply they are nested.
        boolean isPoundToken = this.myNode.getElementType() == CPPElementTypes.ppPoundToken;
        if (isPoundToken) {
            return new IndentImpl(Indent.Type.NONE, true, 0, false, true);
        }

        boolean isPPDirective = this.myNode.getPsi() instanceof CPPPpDirective;
        if (isPPDirective) {
            return new IndentImpl(Indent.Type.NONE, true, 0, false, true);
        }

        boolean indent;

        CPPBlock parentCPPBlock = (CPPBlock) parent;
        CPPBlock childCPPBlock = this;

        // Access specifiers such as "public:" are indented only when INDENT_ACCESS_MODIFIERS is
        // set.
        boolean isAccessSpecifier = this.myNode.getElementType() == CPPElementTypes.structAccessSpecifierType;
        if (isAccessSpecifier) {
            indent = cppSettings.INDENT_ACCESS_MODIFIERS;
        } else {

            // Normal indent applies in any of these cases: a namespace child other than its
            // braces, keyword and identifier; a compound statement or struct body child other than
            // braces; an initializer list itself; a statement directly under if, switch, while or
            // for; an enum specifier child other than its keyword and braces. Example: in
            // "namespace n { int x; }" the declaration is indented, while namespace, n and the
            // braces are not.
            indent = (
                    parentCPPBlock.getNode().getElementType() == CPPElementTypes.namespaceDefinitionType
                    && childCPPBlock.myNode.getElementType() != CPPElementTypes.rightBraceToken
                    && childCPPBlock.myNode.getElementType() != CPPElementTypes.leftBraceToken
                    && childCPPBlock.myNode.getElementType() != CPPElementTypes.namespaceKeywordToken
                    && childCPPBlock.myNode.getElementType() != CPPElementTypes.identToken)
                    || ((parentCPPBlock.getNode().getElementType() == CPPElementTypes.compoundStatementType
                         || parentCPPBlock.getNode().getElementType() == CPPElementTypes.structBodyType)
                        && childCPPBlock.myNode.getElementType() != CPPElementTypes.rightBraceToken
                        && childCPPBlock.myNode.getElementType() != CPPElementTypes.leftBraceToken)
                    || (this.myNode.getElementType() == CPPElementTypes.initializerListType)
                    || (OPERATOR_TOKENS.contains(childCPPBlock.myNode.getElementType())
                        && BINARY_OPERAND_TOKENS.contains( parentCPPBlock.getNode().getElementType()))
                    || (
                            parentCPPBlock.getNode().getElementType() == CPPElementTypes.enumSpecifierType
                            && childCPPBlock.myNode.getElementType() != CPPElementTypes.enumKeywordToken
                            && childCPPBlock.myNode.getElementType() != CPPElementTypes.leftBraceToken
                            && childCPPBlock.myNode.getElementType() != CPPElementTypes.rightBraceToken);
        }

        // A normal indent takes priority over every continuation case below.
        if (indent) {
            return  Indent.getNormalIndent();
        }

        // an arrow and whatever follows it inside an arrow expression get a continuation indent
        boolean indentSpecific;
        CPPBlock currentCPPBlock = this;

        boolean indentSpecificCondition = parentCPPBlock.getNode().getElementType() == CPPElementTypes.arrowExpressionType;
        if (indentSpecificCondition) {
            if (currentCPPBlock.myNode.getElementType() == CPPElementTypes.arrowToken) {
                indentSpecific = true;
            }
            else {
                // For a non-arrow child, checks whether the sibling found from its previous
                // sibling by getSiblingSkippingWhitespace is the arrow token; a first child with
                // no previous sibling is not indented.
                PsiElement currentPsiElement = currentCPPBlock.myNode.getPsi();
                PsiElement previousPsiElement = currentPsiElement.getPrevSibling();
                if (previousPsiElement != null) {
                    PsiElement previousPsiElementNoHws =
                            CPPPsiUtils.getSiblingSkippingWhitespace(previousPsiElement, false);
                    indentSpecific = previousPsiElementNoHws != null &&
                            previousPsiElementNoHws.getNode().getElementType() == CPPElementTypes.arrowToken;
                }
                else {
                    indentSpecific = false;
                }
            }
        }
        else {
            indentSpecific = false;
        }

        boolean indentContinuation;
        // Continuation indent applies to the arrow case above, to parameter declarations, to call
        // arguments other than parens and commas, and to operands matched by isBinaryOperation. It
        // also applies to init declarators, base specifiers, template arguments and type
        // parameters. It covers the closing > of a template declaration or template id, and the
        // closing ) of an argument list or parametersAndQualifiers. Example: in "f(a,\n b)" the b
        // line gets a continuation indent.
        indentContinuation = indentSpecific

                || ((currentCPPBlock.myNode.getElementType() == CPPElementTypes.parameterDeclarationType)
                    || (currentCPPBlock.myNode.getTreeParent() != null
                        && currentCPPBlock.myNode.getTreeParent().getElementType() == CPPElementTypes.argumentListType
                        && currentCPPBlock.myNode.getElementType() != CPPElementTypes.leftParenToken
                        && currentCPPBlock.myNode.getElementType() != CPPElementTypes.rightParenToken
                        && currentCPPBlock.myNode.getElementType() != CPPElementTypes.commaToken
                        && currentCPPBlock.myNode.getElementType() != CPPElementTypes.leftParenToken
                        && currentCPPBlock.myNode.getElementType() != CPPElementTypes.rightParenToken)
                    || childCPPBlock.isBinaryOperation())

                || ((currentCPPBlock.myNode.getElementType() == CPPElementTypes.initDeclaratorType)
                    || (currentCPPBlock.myNode.getElementType() == CPPElementTypes.baseSpecifierType)
                    || (currentCPPBlock.myNode.getElementType() == CPPElementTypes.templateArgumentType)
                    || (currentCPPBlock.myNode.getElementType() == CPPElementTypes.typeParameterType)
                    || (childCPPBlock.myNode.getElementType() == CPPElementTypes.greaterThanToken
                        && (parentCPPBlock.getNode().getElementType() == CPPElementTypes.templateDeclarationType
                            || parentCPPBlock.getNode().getElementType() == CPPElementTypes.simpleTemplateIdType))
                    || (currentCPPBlock.myNode.getElementType() == CPPElementTypes.rightParenToken
                        && (parentCPPBlock.getNode().getElementType() == CPPElementTypes.argumentListType
                            || parentCPPBlock.getNode().getElementType() == CPPElementTypes.parametersAndQualifiersType)));
        if (indentContinuation) {
            return Indent.getContinuationIndent();
        }

        // Everything not matched above, including braces and keywords, stays at the parent's
        // indent.
        return Indent.getNoneIndent();
    }

    @NotNull
    @Override
    public ChildAttributes getChildAttributes(int newChildIndex) {
        // newChildIndex is ignored; the answer depends only on this node's type and gives the
        // indent, with no alignment, for a new line typed inside this block.
        IElementType type = myNode.getElementType();

        // These containers match the normal-indent rules in getIndent, so pressing Enter inside a
        // function body's braces puts the caret one indent level in.
        if (type == CPPElementTypes.compoundStatementType
                || type == CPPElementTypes.structBodyType
                || BINARY_OPERAND_TOKENS.contains(type)
                || type == CPPElementTypes.namespaceDefinitionType
                || type == CPPElementTypes.enumSpecifierType
                || type == CPPElementTypes.bracedInitListType) {
            return new ChildAttributes(Indent.getNormalIndent(), null);
        } else {
            // Binary expressions, init declarator lists and base clauses continue their first
            // line, so new children get a continuation indent.
            if (isBinaryExpression(this.myNode.getPsi())
                || myNode.getElementType() == CPPElementTypes.initDeclaratorListType
                || myNode.getElementType() == CPPElementTypes.baseClauseType) {
                return new ChildAttributes(Indent.getContinuationIndent(), null);
            }

            // Template parameter and argument lists, parameter lists and argument lists also
            // continue with a continuation indent.
            if (type == CPPElementTypes.templateParameterListType
                    || type == CPPElementTypes.templateArgumentListType
                    || type == CPPElementTypes.parameterListType
                    || type == CPPElementTypes.argumentListType) {
                return new ChildAttributes(Indent.getContinuationIndent(), null);
            }

            // Any other node type adds no indent for new children.
            return new ChildAttributes(Indent.getNoneIndent(), null);
        }
    }

    /**
     * The first matching role wins. Each call builds a new Wrap from the matching int setting,
     * with the first element also allowed to wrap; null means the block is never wrapped.
     */
    @Nullable
    public Wrap getWrap() {
        if (myNode.getElementType() == CPPElementTypes.parameterDeclarationType) {
            return Wrap.createWrap(commonSettings.METHOD_PARAMETERS_WRAP, true);
        }
        if (isCallParameters()) {
            return Wrap.createWrap(commonSettings.CALL_PARAMETERS_WRAP, true);
        }
        if (isBinaryOperation()) {
            return Wrap.createWrap(commonSettings.BINARY_OPERATION_WRAP, true);
        }
        // Elements of an initializer list wrap by ARRAY_INITIALIZER_WRAP; the separating commas
        // are left unwrapped.
        if (myNode.getTreeParent() != null
                && myNode.getTreeParent().getElementType() == CPPElementTypes.initializerListType
                && myNode.getElementType() != CPPElementTypes.commaToken) {
            return Wrap.createWrap(commonSettings.ARRAY_INITIALIZER_WRAP, true);
        }
        // Base class specifiers wrap by the extends-list setting.
        if (myNode.getPsi() instanceof CPPBaseSpecifier) {
            return Wrap.createWrap(commonSettings.EXTENDS_LIST_WRAP, true);
        }
        return null;
    }

    /**
     * True for a composite operand of a binary expression that is not the first child and is not
     * an argument list. Example: in "x + y", where both operands are composite nodes, x is
     * excluded because it is first and + is a leaf, so only y qualifies.
     */
    private boolean isBinaryOperation() {
        return myNode.getTreeParent() != null
                && isBinaryExpression(myNode.getTreeParent().getPsi())
                && myNode.getTreePrev() != null
                && myNode.getChildren(TokenSet.ANY).length != 0
                && myNode.getElementType() != CPPElementTypes.argumentListType;
    }

    /**
     * True for every argument list child except the parentheses and commas, i.e. the arguments
     * themselves.
     */
    private boolean isCallParameters() {
        return myNode.getTreeParent() != null
                && myNode.getTreeParent().getElementType() == CPPElementTypes.argumentListType
                && myNode.getElementType() != CPPElementTypes.leftParenToken
                && myNode.getElementType() != CPPElementTypes.rightParenToken
                && myNode.getElementType() != CPPElementTypes.commaToken
                && myNode.getElementType() != CPPElementTypes.leftParenToken
                && myNode.getElementType() != CPPElementTypes.rightParenToken;
    }

    /**
     * True only for a CPPExpression of one of twenty listed kinds, which include new and comma
     * expressions alongside the binary operators; null fails the instanceof checks and yields
     * false.
     */
    private static boolean isBinaryExpression(PsiElement expr) {

        return (expr instanceof CPPExpression)
                && ((expr instanceof CPPMinusExpression)
                    || (expr instanceof CPPBitOrExpression)
                    || (expr instanceof CPPAddExpression)
                    || (expr instanceof CPPLeftShiftExpression)
                    || (expr instanceof CPPGreaterThanExpression)
                    || (expr instanceof CPPLogicalOrExpression)
                    || (expr instanceof CPPNewExpression)
                    || (expr instanceof CPPMultiplyExpression)
                    || (expr instanceof CPPEqualExpression)
                    || (expr instanceof CPPLessThanExpression)
                    || (expr instanceof CPPLogicalAndExpression)
                    || (expr instanceof CPPLessThanOrEqualExpression)
                    || (expr instanceof CPPRightShiftExpression)
                    || (expr instanceof CPPNotEqualExpression)
                    || (expr instanceof CPPCommaExpression)
                    || (expr instanceof CPPDivideExpression)
                    || (expr instanceof CPPBitXorExpression)
                    || (expr instanceof CPPBitAndExpression)
                    || (expr instanceof CPPModuloExpression)
                    || (expr instanceof CPPGreaterThanOrEqualExpression));
    }

    /**
     * A block is a leaf exactly when its node has no child nodes; buildChildren relies on this to
     * return EMPTY.
     */
    public boolean isLeaf() {
        return this.myNode.getFirstChildNode() == null;
    }

    /**
     * Returns the parent recorded by setParent, or null for the root block.
     */
    public BlockWithParent getParent() {
        return this.parent;
    }

    /**
     * Called by the enclosing block's buildChildren right after construction.
     */
    public void setParent(BlockWithParent newParent) {
        this.parent = newParent;
    }
}
