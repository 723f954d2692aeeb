/*
 * Wraps a typeof expression node, routing visitors by their type and giving access to its operand.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptTypeofExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptTypeofExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptTypeofExpression {
    public JavaScriptTypeofExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitTypeofExpression(this);
    }

    /**
     * A JavaScriptVisitor reaches visitTypeofExpression; any other visitor goes to the superclass.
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
    @Nullable
    public JavaScriptExpression getExpression() {
        return this.findChildByClass(JavaScriptExpression.class);
    }
}
