/*
 * Wraps a parsed unary negate node as a PSI element. It gives access to its one operand expression
 * and routes visitors either to the language-specific callback or to generic superclass handling.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptUnaryNegateExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JavaScriptUnaryNegateExpressionImpl JavaScript允许表达式中使用的部分公共定义.
 */
public class JavaScriptUnaryNegateExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptUnaryNegateExpression {
    /**
     * 单参数构造均需要使用子类的ASTNode作为参数.
     *
     * @param node     子类的ASTNode
     */
    public JavaScriptUnaryNegateExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        // Passing this node as its own type lets a visitor read the operand without casting.
        visitor.visitUnaryNegateExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A generic visitor fails this check and falls back to the superclass.
        if (visitor instanceof JavaScriptVisitor) {
            accept((JavaScriptVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public JavaScriptExpression getExpression() {
        // Only direct children are searched, so a nested expression deeper in the tree is never
        // returned; the result is null if none exists.
        return findChildByClass(JavaScriptExpression.class);
    }
}
