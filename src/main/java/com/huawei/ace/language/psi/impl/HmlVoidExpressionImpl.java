/*
 * PSI node for a void expression; it sends visitors to its own callback and exposes the one
 * operand expression that follows the keyword.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.huawei.ace.language.psi.HmlVoidExpression;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlVoidExpressionImpl extends HmlExpressionImpl implements HmlVoidExpression {
    public HmlVoidExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Executes given visitor for the current element.
     *
     * @param visitor visitor
     */
    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitVoidExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Language visitors receive visitVoidExpression; other platform visitors get the
        // superclass's generic handling.
        if (visitor instanceof HmlVisitor)
            accept((HmlVisitor)visitor);
        else
            super.accept(visitor);
    }

    // void(*) Expression
    @Override
    @Nullable
    public HmlExpression getExpression() {
        // Returns the first direct HmlExpression child as the operand, or null when none exists.
        return (HmlExpression)findChildByClass(HmlExpression.class);
    }
}
