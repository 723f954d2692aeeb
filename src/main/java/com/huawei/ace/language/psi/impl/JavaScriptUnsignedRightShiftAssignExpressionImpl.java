/*
 * Wraps a parsed unsigned-right-shift-assign node as a PSI element. It exposes its operand
 * expressions as a list rather than as named left and right parts, and it dispatches visitors by
 * type.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptUnsignedRightShiftAssignExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * JavaScriptUnsignedRightShiftAssignExpressionImpl JavaScript允许表达式中使用的部分公共定义.
 */
public class JavaScriptUnsignedRightShiftAssignExpressionImpl extends JavaScriptExpressionImpl implements
        JavaScriptUnsignedRightShiftAssignExpression {
    /**
     * 单参数构造均需要使用子类的ASTNode作为参数.
     *
     * @param node     子类的ASTNode
     */
    public JavaScriptUnsignedRightShiftAssignExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitUnsignedRightShiftAssignExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Language-specific visitors get the typed callback above; all others fall back to the
        // superclass.
        if (visitor instanceof JavaScriptVisitor) {
            accept((JavaScriptVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<JavaScriptExpression> getExpressionList() {
        // Collects only direct expression children in document order, so the leftmost operand
        // comes first. Missing operands shorten the list, and the list is empty rather than null
        // when there are none.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
    }
}
