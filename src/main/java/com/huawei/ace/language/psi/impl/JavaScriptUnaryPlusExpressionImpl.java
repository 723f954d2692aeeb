/*
 * Wraps a parsed unary plus node as a PSI element. It exposes the operand and uses the shared
 * dispatch pattern in which language-aware visitors get a typed callback.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptUnaryPlusExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JavaScriptUnaryPlusExpressionImpl JavaScript允许表达式中使用的部分公共定义.
 */
public class JavaScriptUnaryPlusExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptUnaryPlusExpression {
    /**
     * 单参数构造均需要使用子类的ASTNode作为参数.
     *
     * @param node     子类的ASTNode
     */
    public JavaScriptUnaryPlusExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitUnaryPlusExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Keeps the typed callback for language-aware visitors, while other visitors still reach
        // the node through the superclass.
        if (visitor instanceof JavaScriptVisitor) {
            accept((JavaScriptVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public JavaScriptExpression getExpression() {
        // Finds the first direct expression child; the result is null for an incomplete tree where
        // no operand was parsed.
        return findChildByClass(JavaScriptExpression.class);
    }
}
