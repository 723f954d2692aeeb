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

    private static final TokenSet SKIPPED_TOKENS =
            TokenSet.create(TokenType.WHITE_SPACE, CPPElementTypes.PP_HWS_TOKEN);

    public static final TokenSet MODIFIER_TOKENS = TokenSet.create(
            CPPElementTypes.SIMPLE_DECLARATION_TYPE,
            CPPElementTypes.FUNCTION_DEFINITION_TYPE,
            CPPElementTypes.NAMESPACE_DEFINITION_TYPE,
            CPPElementTypes.STRUCT_DECLAR_TYPE);

    public static final TokenSet DECLARATION_TOKENS = TokenSet.create(
            CPPElementTypes.LABELED_STATEMENT_TYPE,
            CPPElementTypes.CASE_STATEMENT_TYPE,
            CPPElementTypes.DEFAULT_STATEMENT_TYPE,
            CPPElementTypes.EXPRESSION_STATEMENT_TYPE,
            CPPElementTypes.IF_STATEMENT_TYPE,
            CPPElementTypes.SWITCH_STATEMENT_TYPE,
            CPPElementTypes.WHILE_STATEMENT_TYPE,
            CPPElementTypes.DO_WHILE_STATEMENT_TYPE,
            CPPElementTypes.FOR_STATEMENT_TYPE,
            CPPElementTypes.GOTO_STATEMENT_TYPE,
            CPPElementTypes.CONTINUE_STATEMENT_TYPE,
            CPPElementTypes.BREAK_STATEMENT_TYPE,
            CPPElementTypes.RETURN_STATEMENT_TYPE);

    public static final TokenSet STATEMENT_TOKENS = TokenSet.create(
            CPPElementTypes.AMPERSAND_ASSIGN_TOKEN,
            CPPElementTypes.ASSIGN_TOKEN,
            CPPElementTypes.DIVIDE_ASSIGN_TOKEN,
            CPPElementTypes.LEFT_SHIFT_ASSIGN_TOKEN,
            CPPElementTypes.STAR_ASSIGN_TOKEN,
            CPPElementTypes.MINUS_ASSIGN_TOKEN,
            CPPElementTypes.MODULO_ASSIGN_TOKEN,
            CPPElementTypes.PLUS_ASSIGN_TOKEN,
            CPPElementTypes.RIGHT_SHIFT_ASSIGN_TOKEN,
            CPPElementTypes.BIT_OR_ASSIGN_TOKEN,
            CPPElementTypes.CARET_ASSIGN_TOKEN);

    public static final TokenSet PREPROCESSOR_TOKENS = TokenSet.create(
            CPPElementTypes.LOGICAL_AND_TOKEN,
            CPPElementTypes.LOGICAL_OR_TOKEN);

    public static final TokenSet LITERAL_TOKENS = TokenSet.create(
            CPPElementTypes.EQUAL_TOKEN,
            CPPElementTypes.NOT_EQUAL_TOKEN);

    public static final TokenSet ASSIGNMENT_TOKENS = TokenSet.create(
            CPPElementTypes.GREATER_OR_EQUAL_TOKEN,
            CPPElementTypes.GREATER_THAN_TOKEN,
            CPPElementTypes.LESS_OR_EQUAL_TOKEN,
            CPPElementTypes.LESS_THAN_TOKEN);

    public static final TokenSet TYPE_TOKENS = TokenSet.create(
            CPPElementTypes.AMPERSAND_TOKEN,
            CPPElementTypes.BIT_OR_TOKEN,
            CPPElementTypes.CARET_TOKEN);

    public static final TokenSet TEMPLATE_TOKENS = TokenSet.create(
            CPPElementTypes.MINUS_TOKEN,
            CPPElementTypes.PLUS_TOKEN);

    public static final TokenSet CONDITION_TOKENS = TokenSet.create(
            CPPElementTypes.DIVIDE_TOKEN,
            CPPElementTypes.MODULO_TOKEN);

    public static final TokenSet LOOP_TOKENS = TokenSet.create(
            CPPElementTypes.LEFT_SHIFT_TOKEN,
            CPPElementTypes.RIGHT_SHIFT_TOKEN);

    public static final TokenSet CALL_TOKENS = TokenSet.create(
            CPPElementTypes.FOR_KEYWORD_TOKEN,
            CPPElementTypes.UPPER_IF_TOKEN,
            CPPElementTypes.SWITCH_KEYWORD_TOKEN,
            CPPElementTypes.WHILE_KEYWORD_TOKEN,
            CPPElementTypes.CATCH_KEYWORD_TOKEN,
            CPPElementTypes.RETURN_KEYWORD_TOKEN);

    public static final TokenSet BINARY_OPERAND_TOKENS = TokenSet.create(
            CPPElementTypes.IF_STATEMENT_TYPE,
            CPPElementTypes.SWITCH_STATEMENT_TYPE,
            CPPElementTypes.WHILE_STATEMENT_TYPE,
            CPPElementTypes.FOR_STATEMENT_TYPE);

    private static TokenSet OPERATOR_TOKENS = TokenSet.create(
            CPPElementTypes.LABELED_STATEMENT_TYPE,
            CPPElementTypes.CASE_STATEMENT_TYPE,
            CPPElementTypes.DEFAULT_STATEMENT_TYPE,
            CPPElementTypes.EXPRESSION_STATEMENT_TYPE,
            CPPElementTypes.IF_STATEMENT_TYPE,
            CPPElementTypes.FOR_STATEMENT_TYPE,
            CPPElementTypes.WHILE_STATEMENT_TYPE,
            CPPElementTypes.DO_WHILE_STATEMENT_TYPE,
            CPPElementTypes.FOR_STATEMENT_TYPE,
            CPPElementTypes.GOTO_STATEMENT_TYPE,
            CPPElementTypes.CONTINUE_STATEMENT_TYPE,
            CPPElementTypes.BREAK_STATEMENT_TYPE,
            CPPElementTypes.RETURN_STATEMENT_TYPE);

    public static final TokenSet BLOCK_TOKENS = TokenSet.create(
            CPPElementTypes.INCREMENT_TOKEN,
            CPPElementTypes.DECREMENT_TOKEN,
            CPPElementTypes.AMPERSAND_TOKEN,
            CPPElementTypes.STAR_TOKEN,
            CPPElementTypes.PLUS_TOKEN,
            CPPElementTypes.MINUS_TOKEN,
            CPPElementTypes.NOT_TOKEN,
            CPPElementTypes.TILDE_TOKEN,
            CPPElementTypes.SIZEOF_KEYWORD_TOKEN);

    public static final TokenSet NAME_TOKENS = TokenSet.create(
            CPPElementTypes.PRE_INCREMENT_EXPRESSION_TYPE,
            CPPElementTypes.PRE_DECREMENT_EXPRESSION_TYPE,
            CPPElementTypes.ADDRESS_OF_EXPRESSION_TYPE,
            CPPElementTypes.DEREFERENCE_EXPRESSION_TYPE,
            CPPElementTypes.NUMIFY_EXPRESSION_TYPE,
            CPPElementTypes.NEGATE_EXPRESSION_TYPE,
            CPPElementTypes.NOT_EXPRESSION_TYPE,
            CPPElementTypes.COMPLEMENT_EXPRESSION_TYPE,
            CPPElementTypes.SIZE_OF_TYPE_EXPRESSION_TYPE);

    public static final TokenSet LIST_TOKENS = TokenSet.create(
            CPPElementTypes.LEFT_BRACKET_TOKEN,
            CPPElementTypes.LEFT_PAREN_TOKEN,
            CPPElementTypes.DOT_TOKEN,
            CPPElementTypes.ARROW_TOKEN,
            CPPElementTypes.INCREMENT_TOKEN,
            CPPElementTypes.DECREMENT_TOKEN);

    private final List<BiFunction<CPPBlock, CPPBlock, Spacing>> spacingRules;

    private final CommonCodeStyleSettings commonSettings;
    private final CPPCodeStyleSettings cppSettings;

    private BlockWithParent parent;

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
        if (isLeaf()) {
            return EMPTY;
        }

        final List<Block> result = new ArrayList<>();
        ASTNode child = this.myNode.getFirstChildNode();

        Pair<Function<ASTNode, Boolean>, Alignment> alignSpec =
                commonSettings.ALIGN_MULTILINE_PARAMETERS
                        && myNode.getElementType() == CPPElementTypes.PARAMETER_LIST_TYPE
                        ? Pair.create(
                        (node) -> node.getElementType() == CPPElementTypes.PARAMETER_DECLARATION_TYPE,
                        Alignment.createAlignment())
                        : commonSettings.ALIGN_MULTILINE_PARAMETERS_IN_CALLS
                        && myNode.getElementType() == CPPElementTypes.ARGUMENT_LIST_TYPE
                        ? Pair.create(
                        (node) -> node.getElementType() != CPPElementTypes.LEFT_PAREN_TOKEN
                                && node.getElementType() != CPPElementTypes.RIGHT_PAREN_TOKEN
                                && node.getElementType() != CPPElementTypes.COMMA_TOKEN,
                        Alignment.createAlignment())
                        : commonSettings.ALIGN_MULTILINE_BINARY_OPERATION
                        && isBinaryExpression(this.myNode.getPsi())
                        ? Pair.create(
                        (node) -> node.getChildren(TokenSet.ANY).length != 0,
                        Alignment.createAlignment())
                        : commonSettings.ALIGN_MULTILINE_ARRAY_INITIALIZER_EXPRESSION
                        && myNode.getElementType() == CPPElementTypes.INITIALIZER_LIST_TYPE
                        ? Pair.create(
                        (node) -> node.getChildren(TokenSet.ANY).length != 0,
                        Alignment.createAlignment())
                        : commonSettings.ALIGN_MULTILINE_EXTENDS_LIST
                        && myNode.getElementType() == CPPElementTypes.BASE_CLAUSE_TYPE
                        ? Pair.create(
                        node -> node.getElementType() == CPPElementTypes.BASE_SPECIFIER_TYPE,
                        Alignment.createAlignment())
                        : null;

        while (child != null) {
            if (!SKIPPED_TOKENS.contains(child.getElementType())) {
                Alignment align = alignSpec != null && alignSpec.first.apply(child)
                        ? alignSpec.second : null;
                CPPBlock block =
                        new CPPBlock(child, null,
                                align, this.spacingRules, this.commonSettings.getRootSettings());
                block.setParent(this);
                result.add(block);
            }
            child = child.getTreeNext();
        }
        return result;
    }

    @Nullable
    @Override
    public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
        if (!(child1 instanceof CPPBlock) || !(child2 instanceof CPPBlock)) {
            return null;
        } else {
            CPPBlock cppChild1 = (CPPBlock) child1;
            CPPBlock cppChild2 = (CPPBlock) child2;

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
        BlockWithParent parent = this.getParent();
        if (!(parent instanceof CPPBlock)) {
            return Indent.getNoneIndent();
        }

        boolean isPoundToken = this.myNode.getElementType() == CPPElementTypes.PP_POUND_TOKEN;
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

        boolean isAccessSpecifier = this.myNode.getElementType() == CPPElementTypes.STRUCT_ACCESS_SPECIFIER_TYPE;
        if (isAccessSpecifier) {
            indent = cppSettings.INDENT_ACCESS_MODIFIERS;
        } else {

            indent = (
                    parentCPPBlock.getNode().getElementType() == CPPElementTypes.NAMESPACE_DEFINITION_TYPE
                    && childCPPBlock.myNode.getElementType() != CPPElementTypes.RIGHT_BRACE_TOKEN
                    && childCPPBlock.myNode.getElementType() != CPPElementTypes.LEFT_BRACE_TOKEN
                    && childCPPBlock.myNode.getElementType() != CPPElementTypes.NAMESPACE_KEYWORD_TOKEN
                    && childCPPBlock.myNode.getElementType() != CPPElementTypes.IDENT_TOKEN)
                    || ((parentCPPBlock.getNode().getElementType() == CPPElementTypes.COMPOUND_STATEMENT_TYPE
                         || parentCPPBlock.getNode().getElementType() == CPPElementTypes.STRUCT_BODY_TYPE)
                        && childCPPBlock.myNode.getElementType() != CPPElementTypes.RIGHT_BRACE_TOKEN
                        && childCPPBlock.myNode.getElementType() != CPPElementTypes.LEFT_BRACE_TOKEN)
                    || (this.myNode.getElementType() == CPPElementTypes.INITIALIZER_LIST_TYPE)
                    || (OPERATOR_TOKENS.contains(childCPPBlock.myNode.getElementType())
                        && BINARY_OPERAND_TOKENS.contains( parentCPPBlock.getNode().getElementType()))
                    || (
                            parentCPPBlock.getNode().getElementType() == CPPElementTypes.ENUM_SPECIFIER_TYPE
                            && childCPPBlock.myNode.getElementType() != CPPElementTypes.ENUM_KEYWORD_TOKEN
                            && childCPPBlock.myNode.getElementType() != CPPElementTypes.LEFT_BRACE_TOKEN
                            && childCPPBlock.myNode.getElementType() != CPPElementTypes.RIGHT_BRACE_TOKEN);
        }

        if (indent) {
            return  Indent.getNormalIndent();
        }

        // an arrow and whatever follows it inside an arrow expression get a continuation indent
        boolean indentSpecific;
        CPPBlock currentCPPBlock = this;

        boolean indentSpecificCondition = parentCPPBlock.getNode().getElementType() == CPPElementTypes.ARROW_EXPRESSION_TYPE;
        if (indentSpecificCondition) {
            if (currentCPPBlock.myNode.getElementType() == CPPElementTypes.ARROW_TOKEN) {
                indentSpecific = true;
            }
            else {
                PsiElement currentPsiElement = currentCPPBlock.myNode.getPsi();
                PsiElement previousPsiElement = currentPsiElement.getPrevSibling();
                if (previousPsiElement != null) {
                    PsiElement previousPsiElementNoHws =
                            CPPPsiUtils.getSiblingSkippingWhitespace(previousPsiElement, false);
                    indentSpecific = previousPsiElementNoHws != null &&
                            previousPsiElementNoHws.getNode().getElementType() == CPPElementTypes.ARROW_TOKEN;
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
        indentContinuation = indentSpecific

                || ((currentCPPBlock.myNode.getElementType() == CPPElementTypes.PARAMETER_DECLARATION_TYPE)
                    || (currentCPPBlock.myNode.getTreeParent() != null
                        && currentCPPBlock.myNode.getTreeParent().getElementType() == CPPElementTypes.ARGUMENT_LIST_TYPE
                        && currentCPPBlock.myNode.getElementType() != CPPElementTypes.LEFT_PAREN_TOKEN
                        && currentCPPBlock.myNode.getElementType() != CPPElementTypes.RIGHT_PAREN_TOKEN
                        && currentCPPBlock.myNode.getElementType() != CPPElementTypes.COMMA_TOKEN
                        && currentCPPBlock.myNode.getElementType() != CPPElementTypes.LEFT_PAREN_TOKEN
                        && currentCPPBlock.myNode.getElementType() != CPPElementTypes.RIGHT_PAREN_TOKEN)
                    || childCPPBlock.isBinaryOperation())

                || ((currentCPPBlock.myNode.getElementType() == CPPElementTypes.INIT_DECLARATOR_TYPE)
                    || (currentCPPBlock.myNode.getElementType() == CPPElementTypes.BASE_SPECIFIER_TYPE)
                    || (currentCPPBlock.myNode.getElementType() == CPPElementTypes.TEMPLATE_ARGUMENT_TYPE)
                    || (currentCPPBlock.myNode.getElementType() == CPPElementTypes.TYPE_PARAMETER_TYPE)
                    || (childCPPBlock.myNode.getElementType() == CPPElementTypes.GREATER_THAN_TOKEN
                        && (parentCPPBlock.getNode().getElementType() == CPPElementTypes.TEMPLATE_DECLARATION_TYPE
                            || parentCPPBlock.getNode().getElementType() == CPPElementTypes.SIMPLE_TEMPLATE_ID_TYPE))
                    || (currentCPPBlock.myNode.getElementType() == CPPElementTypes.RIGHT_PAREN_TOKEN
                        && (parentCPPBlock.getNode().getElementType() == CPPElementTypes.ARGUMENT_LIST_TYPE
                            || parentCPPBlock.getNode().getElementType() == CPPElementTypes.PARAMETERS_AND_QUALIFIERS_TYPE)));
        if (indentContinuation) {
            return Indent.getContinuationIndent();
        }

        return Indent.getNoneIndent();
    }

    @NotNull
    @Override
    public ChildAttributes getChildAttributes(int newChildIndex) {
        IElementType type = myNode.getElementType();

        if (type == CPPElementTypes.COMPOUND_STATEMENT_TYPE
                || type == CPPElementTypes.STRUCT_BODY_TYPE
                || BINARY_OPERAND_TOKENS.contains(type)
                || type == CPPElementTypes.NAMESPACE_DEFINITION_TYPE
                || type == CPPElementTypes.ENUM_SPECIFIER_TYPE
                || type == CPPElementTypes.BRACED_INIT_LIST_TYPE) {
            return new ChildAttributes(Indent.getNormalIndent(), null);
        } else {
            if (isBinaryExpression(this.myNode.getPsi())
                || myNode.getElementType() == CPPElementTypes.INIT_DECLARATOR_LIST_TYPE
                || myNode.getElementType() == CPPElementTypes.BASE_CLAUSE_TYPE) {
                return new ChildAttributes(Indent.getContinuationIndent(), null);
            }

            if (type == CPPElementTypes.TEMPLATE_PARAMETER_LIST_TYPE
                    || type == CPPElementTypes.TEMPLATE_ARGUMENT_LIST_TYPE
                    || type == CPPElementTypes.PARAMETER_LIST_TYPE
                    || type == CPPElementTypes.ARGUMENT_LIST_TYPE) {
                return new ChildAttributes(Indent.getContinuationIndent(), null);
            }

            return new ChildAttributes(Indent.getNoneIndent(), null);
        }
    }

    @Nullable
    public Wrap getWrap() {
        if (myNode.getElementType() == CPPElementTypes.PARAMETER_DECLARATION_TYPE) {
            return Wrap.createWrap(commonSettings.METHOD_PARAMETERS_WRAP, true);
        }
        if (isCallParameters()) {
            return Wrap.createWrap(commonSettings.CALL_PARAMETERS_WRAP, true);
        }
        if (isBinaryOperation()) {
            return Wrap.createWrap(commonSettings.BINARY_OPERATION_WRAP, true);
        }
        if (myNode.getTreeParent() != null
                && myNode.getTreeParent().getElementType() == CPPElementTypes.INITIALIZER_LIST_TYPE
                && myNode.getElementType() != CPPElementTypes.COMMA_TOKEN) {
            return Wrap.createWrap(commonSettings.ARRAY_INITIALIZER_WRAP, true);
        }
        if (myNode.getPsi() instanceof CPPBaseSpecifier) {
            return Wrap.createWrap(commonSettings.EXTENDS_LIST_WRAP, true);
        }
        return null;
    }

    private boolean isBinaryOperation() {
        return myNode.getTreeParent() != null
                && isBinaryExpression(myNode.getTreeParent().getPsi())
                && myNode.getTreePrev() != null
                && myNode.getChildren(TokenSet.ANY).length != 0
                && myNode.getElementType() != CPPElementTypes.ARGUMENT_LIST_TYPE;
    }

    private boolean isCallParameters() {
        return myNode.getTreeParent() != null
                && myNode.getTreeParent().getElementType() == CPPElementTypes.ARGUMENT_LIST_TYPE
                && myNode.getElementType() != CPPElementTypes.LEFT_PAREN_TOKEN
                && myNode.getElementType() != CPPElementTypes.RIGHT_PAREN_TOKEN
                && myNode.getElementType() != CPPElementTypes.COMMA_TOKEN
                && myNode.getElementType() != CPPElementTypes.LEFT_PAREN_TOKEN
                && myNode.getElementType() != CPPElementTypes.RIGHT_PAREN_TOKEN;
    }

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

    public boolean isLeaf() {
        return this.myNode.getFirstChildNode() == null;
    }

    public BlockWithParent getParent() {
        return this.parent;
    }

    public void setParent(BlockWithParent newParent) {
        this.parent = newParent;
    }
}
