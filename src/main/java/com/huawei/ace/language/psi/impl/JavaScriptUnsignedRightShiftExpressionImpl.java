/*
 * Wraps a parsed unsigned-right-shift node as a PSI element. It exposes its operands as an ordered
 * list and dispatches visitors by type, in the same way as the other expression wrappers.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptUnsignedRightShiftExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * JavaScriptUnsignedRightShiftExpressionImpl JavaScript允许表达式中使用的部分公共定义.
 */
public class JavaScriptUnsignedRightShiftExpressionImpl extends JavaScriptExpressionImpl
        implements JavaScriptUnsignedRightShiftExpression {
    /**
     * 单参数构造均需要使用子类的ASTNode作为参数.
     *
     * @param node     子类的ASTNode
     */
    public JavaScriptUnsignedRightShiftExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitUnsignedRightShiftExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A visitor outside the language's visitor type skips the typed callback and uses the
        // superclass path.
        if (visitor instanceof JavaScriptVisitor) {
            accept((JavaScriptVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<JavaScriptExpression> getExpressionList() {
        // Returns direct expression children in source order, the leftmost operand first.
        // Expressions nested inside an operand are not included, and an empty list stands for no
        // operands.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
    }
}
