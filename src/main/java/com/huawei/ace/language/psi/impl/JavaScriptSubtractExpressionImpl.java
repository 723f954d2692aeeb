/*
 * Gives the PSI node for a subtraction its visitor dispatch and operand access, both read from the
 * wrapped AST node with no cached state.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptSubtractExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptSubtractExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptSubtractExpression {
    public JavaScriptSubtractExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitSubtractExpression(this);
    }

    /**
     * Sends language-aware visitors to visitSubtractExpression and lets the superclass handle any
     * other visitor.
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) {
            this.accept((JavaScriptVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public List<JavaScriptExpression> getExpressionList() {
        List<JavaScriptExpression> expressions = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
        return expressions;
    }
}
