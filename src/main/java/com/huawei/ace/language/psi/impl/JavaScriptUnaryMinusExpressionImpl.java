/*
 * Wraps a parsed unary minus node as a PSI element. It exposes the single operand, and its accept
 * methods use double dispatch so a language-specific visitor receives the node as its exact type.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptUnaryMinusExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JavaScriptUnaryMinusExpressionImpl JavaScript允许表达式中使用的部分公共定义.
 */
public class JavaScriptUnaryMinusExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptUnaryMinusExpression {
    /**
     * 单参数构造均需要使用子类的ASTNode作为参数.
     *
     * @param node     子类的ASTNode
     */
    public JavaScriptUnaryMinusExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitUnaryMinusExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The type check decides the route: a JavaScriptVisitor is cast and handled above,
        // anything else goes to the superclass.
        if (visitor instanceof JavaScriptVisitor) {
            accept((JavaScriptVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public JavaScriptExpression getExpression() {
        // Returns the first direct expression child, or null when the operand is missing from the
        // tree.
        return findChildByClass(JavaScriptExpression.class);
    }
}
