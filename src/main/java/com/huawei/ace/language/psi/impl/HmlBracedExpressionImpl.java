/*
 * Node for a braced expression in the Hml PSI tree, wrapping the parser's ASTNode. Visitors are
 * dispatched to visitBracedExpression, and getExpression hands back the expression enclosed by the
 * braces.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlBracedExpression;
import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlBracedExpressionImpl extends HmlExpressionImpl implements HmlBracedExpression {

    public HmlBracedExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitBracedExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // HmlVisitor callers get the typed callback; others use the inherited accept.
        if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public HmlExpression getExpression() {
        // Returns the first HmlExpression child, or null when the braces hold no expression child.
        return this.findChildByClass(HmlExpression.class);
    }
}
