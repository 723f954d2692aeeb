/*
 * Wraps a parsed spread expression node, routing language visitors to their spread callback and
 * exposing the single expression being spread.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptSpreadExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptSpreadExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptSpreadExpression {

    public JavaScriptSpreadExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitSpreadExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public JavaScriptExpression getExpression() {
        // A missing expression child is treated as an error rather than returned as null, so
        // callers need no null check.
        return findNotNullChildByClass(JavaScriptExpression.class);
    }

}
