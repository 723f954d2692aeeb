/*
 * Wraps a parsed void-expression node as a PSI element, sends visitors to the void-specific
 * callback and finds its operand among the node's direct children.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.huawei.ace.language.psi.JavaScriptVoidExpression;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptVoidExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptVoidExpression {
    public JavaScriptVoidExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitVoidExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only a JavaScriptVisitor has visitVoidExpression, so any other platform visitor gets the
        // superclass's handling instead.
        if (visitor instanceof JavaScriptVisitor) {
            this.accept((JavaScriptVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public JavaScriptExpression getExpression() {
        // Returns the first direct child that is a JavaScriptExpression, or null when there is no
        // such child.
        return this.findChildByClass(JavaScriptExpression.class);
    }
}
