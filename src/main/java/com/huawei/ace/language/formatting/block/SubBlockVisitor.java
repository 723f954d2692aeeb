/*
 * Turns the direct children of one AST node into formatter blocks for a JavaScript-like language,
 * using IntelliJ's formatting API. visit walks the children, drops whitespace and zero-length
 * nodes, and wraps each remaining child in a JavaScriptBlock. Each block gets a wrap, an alignment
 * and an indent, chosen from the parent and child element types and from the
 * CommonCodeStyleSettings. For wraps, the settings-driven legacy wrap types are tried first, then
 * ALWAYS, then NORMAL. Blocks collect in one list that is cleared only when a DUMMY_BLOCK child
 * appears, so visiting a second node appends to the blocks of the first.
 */
package com.huawei.ace.language.formatting.block;

import com.huawei.ace.language.JavaScriptParserDefinition;
import com.huawei.ace.language.psi.JavaScriptAssignExpression;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptTypes;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.huawei.ace.language.psi.impl.JavaScriptTokenTypes;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Wrap;
import com.intellij.formatting.WrapType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * visitElement sends any PSI element to visit on its AST node, so callers can use either the PSI
 * visitor entry point or visit directly.
 */
public class SubBlockVisitor extends JavaScriptVisitor {
    /**
     * Gathers blocks across every visit call on this instance, in child order.
     */
    private final List<Block> myBlocks = new ArrayList<>();
    /**
     * Read by every wrap and indent decision and handed unchanged to each child block.
     */
    private final CommonCodeStyleSettings mySettings;

    public SubBlockVisitor(@Nonnull CommonCodeStyleSettings settings) {
        mySettings = settings;
    }

    /**
     * Returns the live list rather than a copy, so the caller sees blocks added later and can
     * change the list.
     */
    public List<Block> getBlocks() {
        return myBlocks;
    }

    public void visit(@Nonnull ASTNode node) {
        // Computed once before the loop so that every child given this alignment shares one
        // instance and lines up in one column; it is null for node types that do not align.
        Alignment alignment = getDefaultAlignment(node);
        for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
            // A DUMMY_BLOCK child empties the list, including blocks from earlier children and
            // earlier visits, and ends the loop, so the node yields no sub-blocks.
            if (child.getElementType() == GeneratedParserUtilBase.DUMMY_BLOCK) {
                myBlocks.clear();
                break;
            }

            // Whitespace and zero-length children get no block, for example an empty node between
            // two tokens.
            if (child.getElementType() == TokenType.WHITE_SPACE || child.getTextRange().getLength() <= 0) {
                continue;
            }

            // 为当前子节点生成Wrap对象
            Wrap wrap = getWrap(node, child);
            // 设置当前子节点的对齐方式
            Alignment childAlignment = alignmentProjection(alignment, node, child);
            // 设置当前子节点的缩进
            Indent childIndent = getIndent(node, child);
            myBlocks.add(new JavaScriptBlock(child, childAlignment, childIndent, wrap, mySettings));
        }
    }

    @Override
    public void visitElement(PsiElement element) {
        visit(element.getNode());
    }

    @Nullable
    private static Alignment getDefaultAlignment(ASTNode node) {
        IElementType type = node.getElementType();
        if (type == JavaScriptTypes.FOR_STATEMENT
            || type == JavaScriptTypes.FORMAL_PARAMETER_LIST
            || type == JavaScriptTypes.ELEMENT_LIST
            || (isBinaryExpression(node))
            || type == JavaScriptTypes.ASSIGN_EXPRESSION
            || type == JavaScriptTypes.CONDITIONAL_EXPRESSION) {
            return Alignment.createAlignment();
        }
        if (type == JavaScriptParserDefinition.FILE || type == JavaScriptTypes.STATEMENT_LIST) {
            return Alignment.createAlignment();
        }
        return null;
    }

    /**
     * Counts children that are neither whitespace nor empty; exactly three counts as binary shape.
     * For `a + b` the count is operand, operator, operand = 3, and any expression with three such
     * children matches, whatever its middle token.
     */
    private static boolean isBinaryExpression(ASTNode node) {
        if (!(node.getPsi() instanceof JavaScriptExpression)) {
            return false;
        }
        ASTNode binaryChild = node.getFirstChildNode();
        int size = 0;
        while (binaryChild != null) {
            if (binaryChild.getElementType() != TokenType.WHITE_SPACE && binaryChild.getTextRange().getLength() > 0) {
                size++;
            }
            binaryChild = binaryChild.getTreeNext();
        }
        return size == 3;
    }

    @Nullable
    private Wrap getWrap(ASTNode node, ASTNode child) {
        // The first rule that matches wins: a legacy wrap from the settings, then ALWAYS for
        // closing delimiters, then NORMAL for opening ones, else no wrap.
        WrapType wrapType = shouldLegacyWrap(node, child) ? legacyWrap(node, child) : (shouldAlwaysWrap(node, child) ? WrapType.ALWAYS : (shouldNormalWrap(node, child) ? WrapType.NORMAL : null));

        return createWrap(wrapType);
    }

    private boolean shouldLegacyWrap(ASTNode node, ASTNode child) {
        // legacyWrap is run here and again in getWrap, so it must stay free of side effects.
        return legacyWrap(node, child) != null;
    }

    /**
     * The branches are tried in order and the first match returns. An assignment child that fails
     * shouldAssignmentWrap still reaches the later branches.
     */
    private WrapType legacyWrap(ASTNode node, ASTNode child) {
        IElementType nodeElementType = node.getElementType();
        if (nodeElementType == JavaScriptTypes.ASSIGN_EXPRESSION && shouldAssignmentWrap(node, child)) {
            return WrapType.byLegacyRepresentation(mySettings.ASSIGNMENT_WRAP);
        } else if (node.getPsi() instanceof JavaScriptExpression && shouldExpressionWrap(node, child)) {
            return WrapType.byLegacyRepresentation(mySettings.BINARY_OPERATION_WRAP);
        } else if (node.getElementType() == JavaScriptTypes.CONDITIONAL_EXPRESSION && shouldTernaryWrap(child)) {
            return WrapType.byLegacyRepresentation(mySettings.TERNARY_OPERATION_WRAP);
        } else if (nodeElementType == JavaScriptTypes.FORMAL_PARAMETER_LIST) {
            return WrapType.byLegacyRepresentation(mySettings.METHOD_PARAMETERS_WRAP);
        } else if ((nodeElementType == JavaScriptTypes.FOR_STATEMENT || nodeElementType == JavaScriptTypes.FOR_IN_STATEMENT)
            && child.getPsi() instanceof JavaScriptExpression) { // 针对for的条件表达式，一般是两种情况：a为判断条件变量声明，b为描述具体操作的表达式
            return WrapType.byLegacyRepresentation(mySettings.FOR_STATEMENT_WRAP);
        }
        return null;
    }

    private boolean shouldAssignmentWrap(ASTNode node, ASTNode child) {
        // The cast relies on legacyWrap calling this method only after it has checked that the
        // element type is ASSIGN_EXPRESSION.
        JavaScriptAssignExpression psi = (JavaScriptAssignExpression) node.getPsi();
        List<JavaScriptExpression> list = psi.getExpressionList();
        boolean shouldBeAssignFlag = false;
        // Only an assignment with exactly two operands marks its right-hand side; for `x = y + 1`
        // the list is [x, y + 1], and the flag is true for the child `y + 1`.
        if (!list.isEmpty() && list.size() == 2) {
            shouldBeAssignFlag = list.get(1).getNode() == child;
        }
        // && binds before ||. With the sign on the next line, the `=` token takes the wrap, so the
        // break comes before it; otherwise the right operand takes it, so the break comes after
        // `=`.
        return child.getElementType() == JavaScriptTypes.ASSIGN && mySettings.PLACE_ASSIGNMENT_SIGN_ON_NEXT_LINE ||
            shouldBeAssignFlag && !mySettings.PLACE_ASSIGNMENT_SIGN_ON_NEXT_LINE;
    }

    /**
     * Recounts the visible children as isBinaryExpression does, and also records the last one,
     * which is the right operand when the count is three.
     */
    private boolean shouldExpressionWrap(ASTNode node, ASTNode child) {
        ASTNode binaryChild = node.getFirstChildNode();
        int size = 0;
        ASTNode last = binaryChild;
        while (binaryChild != null) {
            if (binaryChild.getElementType() != TokenType.WHITE_SPACE && binaryChild.getTextRange().getLength() > 0) {
                size++;
                last = binaryChild;
            }
            binaryChild = binaryChild.getTreeNext();
        }
        // For `a + b`, with BINARY_OPERATION_SIGN_ON_NEXT_LINE set, the `+` wraps if OPERATIONS
        // contains it; otherwise `b` wraps. Any other child count gives no wrap.
        return size == 3 &&
            (JavaScriptTokenTypes.OPERATIONS.contains(child.getElementType()) && mySettings.BINARY_OPERATION_SIGN_ON_NEXT_LINE ||
                (child == last && !mySettings.BINARY_OPERATION_SIGN_ON_NEXT_LINE));
    }

    /**
     * With signs on the next line, only `?` and `:` take the wrap. Otherwise every expression
     * child takes it, so in `c ? a : b` each of c, a and b does.
     */
    private boolean shouldTernaryWrap(ASTNode child) {
        IElementType childElementType = child.getElementType();
        return mySettings.TERNARY_OPERATION_SIGNS_ON_NEXT_LINE && (childElementType == JavaScriptTypes.QMARK ||
            childElementType == JavaScriptTypes.COLON) || (!mySettings.TERNARY_OPERATION_SIGNS_ON_NEXT_LINE
            && child.getPsi() instanceof JavaScriptExpression);
    }

    /**
     * findChildByType returns the first direct child of that type. When the matching setting is
     * on, that closing token is forced onto a new line with ALWAYS.
     */
    private boolean shouldAlwaysWrap(ASTNode node, ASTNode child) {
        IElementType nodeElementType = node.getElementType();
        return nodeElementType == JavaScriptTypes.PARENTHESIZED_EXPRESSION && child == node.findChildByType(JavaScriptTypes.CLOSE_PARENTHESIS) &&
            mySettings.PARENTHESES_EXPRESSION_RPAREN_WRAP || nodeElementType == JavaScriptTypes.ARRAY_LITERAL &&
            child == node.findChildByType(JavaScriptTypes.CLOSING_BRACKET) && mySettings.ARRAY_INITIALIZER_RBRACE_ON_NEXT_LINE ||
            node.getElementType() == JavaScriptTypes.CALL_EXPRESSION && child == node.findChildByType(JavaScriptTypes.CLOSING_BRACKET) &&
            mySettings.CALL_PARAMETERS_RPAREN_ON_NEXT_LINE;
    }

    /**
     * Mirrors shouldAlwaysWrap for the opening token, but with NORMAL, so the break happens only
     * when the line would be too long.
     */
    private boolean shouldNormalWrap(ASTNode node, ASTNode child) {
        IElementType nodeElementType = node.getElementType();
        return nodeElementType == JavaScriptTypes.PARENTHESIZED_EXPRESSION && child == node.findChildByType(JavaScriptTypes.OPEN_PARENTHESIS) &&
            mySettings.PARENTHESES_EXPRESSION_LPAREN_WRAP || nodeElementType == JavaScriptTypes.ARRAY_LITERAL &&
            child == node.findChildByType(JavaScriptTypes.OPENING_BRACKET) && mySettings.ARRAY_INITIALIZER_LBRACE_ON_NEXT_LINE ||
            node.getElementType() == JavaScriptTypes.CALL_EXPRESSION && child == node.findChildByType(JavaScriptTypes.OPENING_BRACKET) &&
            mySettings.CALL_PARAMETERS_LPAREN_ON_NEXT_LINE;
    }

    private static Wrap createWrap(WrapType wrapType) {
        // A fresh Wrap per child means wrapped siblings never share one and break independently.
        // The false argument is wrapFirstElement.
        return wrapType == null ? null : Wrap.createWrap(wrapType, false);
    }

    @Nullable
    private static Alignment alignmentProjection(Alignment defaultAlignment, ASTNode parent, ASTNode child) {
        // 针对for的条件表达式，一般是两种情况：a为判断条件变量声明，b为描述具体操作的表达式
        if (parent.getElementType() == JavaScriptTypes.FOR_STATEMENT && (child.getPsi() instanceof JavaScriptExpression ||
            child.getElementType() == JavaScriptTypes.VARIABLE_STATEMENT)) {
            return defaultAlignment;
        } else if (parent.getElementType() == JavaScriptTypes.FORMAL_PARAMETER_LIST) {
            return defaultAlignment;
        } else if (parent.getElementType() == JavaScriptTypes.ELEMENT_LIST) {
            return defaultAlignment;
        } else if (parent.getElementType() == JavaScriptTypes.CONDITIONAL_EXPRESSION && child.getPsi() instanceof JavaScriptExpression) {
            return defaultAlignment;
        } else if (parent.getElementType() == JavaScriptParserDefinition.FILE || parent.getElementType() == JavaScriptTypes.STATEMENT_LIST) {
            return defaultAlignment;
        } else {
            return null;
        }
    }

    /**
     * 获取当前子节点的缩进
     */
    @Nullable
    private Indent getIndent(ASTNode node, ASTNode child) {
        // The checks below run in order and the first match decides, so a child that fits both the
        // normal and the none rule gets normal.
        if (node.getElementType() == JavaScriptParserDefinition.FILE) {
            // Children of the file are pinned to column zero, whatever indent would be inherited.
            return Indent.getAbsoluteNoneIndent();
        }
        // Any BLOCK_STATEMENT child is placed by brace style before any parent-specific rule is
        // looked at.
        if (shouldHaveBlockIndent(child)) {
            return getBlockIndent(node.getElementType());
        } else if (shouldHaveNormalIndent(node, child)) {
            return Indent.getNormalIndent();
        } else if (shouldHaveNoneIndent(node, child)) {
            return Indent.getNoneIndent();
        } else if (node.getElementType() == JavaScriptTypes.COMMENT) {
            // Reached only for a comment child that follows a whitespace containing a line break,
            // since shouldHaveNoneIndent catches the others; such a child is shifted by one space.
            return Indent.getSpaceIndent(1);
        } else {
            return Indent.getNoneIndent();
        }
    }

    /**
     * Decides whether the contents of a braced block are indented. Under a shifted brace style
     * they get no indent, either for a block inside a function declaration under
     * METHOD_BRACE_STYLE or for any block under BRACE_STYLE. NEXT_LINE_SHIFTED2 is not checked
     * here, so under it the contents are indented as well.
     */
    private boolean blockShouldBeIndented(ASTNode node, ASTNode child) {
        IElementType childElementType = child.getElementType();
        ASTNode parent = node.getTreeParent();
        if (parent != null && parent.getElementType() == JavaScriptTypes.FUNCTION_DECLARATION && mySettings.METHOD_BRACE_STYLE == CommonCodeStyleSettings.NEXT_LINE_SHIFTED) {
            return false;
        }
        if (mySettings.BRACE_STYLE == CommonCodeStyleSettings.NEXT_LINE_SHIFTED) {
            return false;
        }
        // Only statement lists, comments and class elements are indented inside the block, so the
        // braces stay at the block's own column.
        return JavaScriptTypes.STATEMENT_LIST == childElementType ||
            JavaScriptTypes.COMMENT == childElementType ||
            JavaScriptTypes.CLASS_ELEMENT == childElementType;
    }

    private boolean shouldHaveNoneIndent(ASTNode node, ASTNode child) {
        IElementType nodeElementType = node.getElementType();
        IElementType childElementType = child.getElementType();
        // A long OR of parent and child rules. Every child of an if statement, a statement list or
        // an element list gets none. Case and default clauses get none unless
        // INDENT_CASE_FROM_SWITCH is on, and inside a clause only statement lists and comments
        // escape it.
        return nodeElementType == JavaScriptTypes.SWITCH_STATEMENT && childElementType == JavaScriptTypes.CLOSING_BRACE ||

            nodeElementType == JavaScriptTypes.IF_STATEMENT ||

            nodeElementType == JavaScriptTypes.DO_WHILE_STATEMENT && childElementType == JavaScriptTypes.WHILE ||

            nodeElementType == JavaScriptTypes.TRY_STATEMENT && childElementType == JavaScriptTypes.FINALLY ||

            nodeElementType == JavaScriptTypes.STATEMENT_LIST ||

            nodeElementType == JavaScriptTypes.COMMENT && !commentShouldBeIndented(child) ||

            childElementType == JavaScriptTypes.CATCH_BLOCK ||

            childElementType == JavaScriptTypes.CASE_CLAUSE && !indentCaseFromSwitch() ||

            childElementType == JavaScriptTypes.DEFAULT_CLAUSE && !indentCaseFromSwitch() ||

            nodeElementType == JavaScriptTypes.CASE_CLAUSE &&
                !isStatementListOrComment(child) ||

            nodeElementType == JavaScriptTypes.DEFAULT_CLAUSE &&
                !isStatementListOrComment(child) ||

            nodeElementType == JavaScriptTypes.BLOCK_STATEMENT &&
                !blockShouldBeIndented(node, child) ||

            nodeElementType == JavaScriptTypes.CLASS_DECLARATION && !blockShouldBeIndented(node, child)
            || nodeElementType == JavaScriptTypes.CLASS_EXPRESSION && !blockShouldBeIndented(node, child)
            || childElementType == JavaScriptTypes.OBJECT_LITERAL && nodeElementType != JavaScriptTypes.ARRAY_LITERAL ||

            nodeElementType == JavaScriptTypes.ELEMENT_LIST ||

            nodeElementType == JavaScriptTypes.ARRAY_LITERAL && isBracket(child)
            || nodeElementType == JavaScriptTypes.OBJECT_LITERAL && isBracket(child)
            || nodeElementType == JavaScriptTypes.CLASS_ELEMENT && childElementType ==
                JavaScriptTypes.METHOD_DEFINITION

            || nodeElementType == JavaScriptTypes.METHOD_DEFINITION && !methodShouldBeIndented(child)

            || nodeElementType == JavaScriptTypes.OBJECT_KEY_VALUE && childElementType ==
            JavaScriptTypes.KEY;
    }

    /**
     * Counterpart of shouldHaveNoneIndent, checked first in getIndent. In an array literal, every
     * child except the brackets is indented, for example its ELEMENT_LIST, while that list's own
     * children then get none.
     */
    private boolean shouldHaveNormalIndent(ASTNode node, ASTNode child) {
        IElementType nodeElementType = node.getElementType();
        IElementType childElementType = child.getElementType();
        return (childElementType == JavaScriptTypes.CASE_CLAUSE) && indentCaseFromSwitch() ||

            nodeElementType == JavaScriptTypes.OBJECT_LITERAL && childElementType ==
            JavaScriptTypes.PROPERTY_DEFINITION ||

            childElementType == JavaScriptTypes.DEFAULT_CLAUSE && indentCaseFromSwitch() ||

            nodeElementType == JavaScriptTypes.BLOCK_STATEMENT &&
                blockShouldBeIndented(node, child) ||

            nodeElementType == JavaScriptTypes.CLASS_DECLARATION && blockShouldBeIndented(node, child)
            || nodeElementType == JavaScriptTypes.CLASS_EXPRESSION && blockShouldBeIndented(node, child)
            ||
            (childElementType == JavaScriptTypes.OBJECT_LITERAL && nodeElementType ==
            JavaScriptTypes.ARRAY_LITERAL) ||
            nodeElementType == JavaScriptTypes.ARRAY_LITERAL && !isBracket(child)
            ||
            nodeElementType == JavaScriptTypes.FUNCTION_DECLARATION && (childElementType ==
            JavaScriptTypes.FORMAL_PARAMETER_LIST)
            ||

            nodeElementType == JavaScriptTypes.FUNCTION_EXPRESSION &&
                functionExpressionShouldBeIndented(child) ||

            nodeElementType == JavaScriptTypes.VARIABLE_DECLARATION_LIST ||

            nodeElementType == JavaScriptTypes.INITIALIZER ||

            nodeElementType == JavaScriptTypes.PARENTHESIZED_EXPRESSION && !isParenthesis(child);
    }

    private boolean isParenthesis(ASTNode child) {
        IElementType childElementType = child.getElementType();
        return childElementType == JavaScriptTypes.OPEN_PARENTHESIS || childElementType ==
            JavaScriptTypes.CLOSE_PARENTHESIS;
    }

    /**
     * Only the parameter list and `(` of a function expression are indented; its body and other
     * children fall through to the later rules.
     */
    private static boolean functionExpressionShouldBeIndented(ASTNode child) {
        IElementType childElementType = child.getElementType();
        return childElementType == JavaScriptTypes.FORMAL_PARAMETER_LIST || childElementType ==
            JavaScriptTypes.OPEN_PARENTHESIS;
    }

    /**
     * 用于判断当前节点是否是中括号
     */
    private static boolean isBracket(ASTNode child) {
        IElementType childElementType = child.getElementType();
        return childElementType == JavaScriptTypes.OPENING_BRACKET || childElementType ==
            JavaScriptTypes.CLOSING_BRACKET;
    }

    /**
     * True only when the sibling right before is whitespace with a line break, so the child starts
     * its own line. A first child, which has no previous sibling, gives false.
     */
    private static boolean commentShouldBeIndented(ASTNode child) {
        ASTNode treePrev = child.getTreePrev();
        return treePrev != null && treePrev.getPsi() instanceof PsiWhiteSpace && treePrev.getText().contains("\n");
    }

    private boolean indentCaseFromSwitch() {
        return mySettings.INDENT_CASE_FROM_SWITCH;
    }

    private static boolean isStatementListOrComment(ASTNode child) {
        IElementType childElementType = child.getElementType();
        return childElementType == JavaScriptTypes.STATEMENT_LIST || childElementType ==
            JavaScriptTypes.COMMENT;
    }

    /**
     * Matches a BLOCK_STATEMENT child under any parent.
     */
    private static boolean shouldHaveBlockIndent(ASTNode child) {
        IElementType childElementType = child.getElementType();
        return childElementType == JavaScriptTypes.BLOCK_STATEMENT;
    }

    /**
     * Inside a method definition, only statements in STATEMENT and comments escape the none rule.
     */
    private static boolean methodShouldBeIndented(ASTNode child) {
        IElementType childElementType = child.getElementType();
        return JavaScriptTokenTypes.STATEMENT.contains(childElementType) || JavaScriptTypes.COMMENT == childElementType;
    }

    /**
     * && binds before ||, so the method style counts only for function declarations while
     * BRACE_STYLE counts for all. With BRACE_STYLE END_OF_LINE and METHOD_BRACE_STYLE
     * NEXT_LINE_SHIFTED, a block under a function declaration gets normal indent and a block under
     * an if statement gets none.
     */
    private Indent getBlockIndent(IElementType nodeElementType) {
        boolean functionDeclaration = nodeElementType == JavaScriptTypes.FUNCTION_DECLARATION;

        boolean methodBraceStyleWantsIndent = mySettings.METHOD_BRACE_STYLE == CommonCodeStyleSettings.NEXT_LINE_SHIFTED || mySettings.METHOD_BRACE_STYLE == CommonCodeStyleSettings.NEXT_LINE_SHIFTED2;
        boolean braceStyleWantsIndent = mySettings.BRACE_STYLE == CommonCodeStyleSettings.NEXT_LINE_SHIFTED || mySettings.BRACE_STYLE == CommonCodeStyleSettings.NEXT_LINE_SHIFTED2;
        return functionDeclaration && methodBraceStyleWantsIndent || braceStyleWantsIndent ? Indent.getNormalIndent() : Indent.getNoneIndent();
    }
}
