/*
 * Wraps a parsed unary bit-negate node as a PSI element. It exposes the node's single operand and
 * sends a language-specific visitor to its matching visit method.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptUnaryBitNegateExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JavaScriptUnaryBitNegateExpressionImpl JavaScript允许表达式中使用的部分公共定义.
 */
public class JavaScriptUnaryBitNegateExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptUnaryBitNegateExpression {
    /**
     * 单参数构造均需要使用子类的ASTNode作为参数.
     *
     * @param node     子类的ASTNode
     */
    public JavaScriptUnaryBitNegateExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitUnaryBitNegateExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only language-specific visitors get the typed callback; any other platform visitor falls
        // back to the superclass handling.
        if (visitor instanceof JavaScriptVisitor) {
            accept((JavaScriptVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public JavaScriptExpression getExpression() {
        // Looks only at direct children and returns the first expression found, or null when the
        // parser left the operand out.
        return findChildByClass(JavaScriptExpression.class);
    }
}
