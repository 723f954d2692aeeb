/*
 * Gives a pre-increment expression node its PSI form and sends visitors to the matching callback.
 * It shares the dispatch pattern of the other expression classes and exposes a single operand
 * getter.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlPreIncrementExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlPreIncrementExpressionImpl extends HmlExpressionImpl implements HmlPreIncrementExpression {
    public HmlPreIncrementExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitPreIncrementExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Casting is needed so that the overload taking HmlVisitor is chosen, not this generic
        // method again.
        if (visitor instanceof HmlVisitor) {
            accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public HmlExpression getExpression() {
        // The result may be null, so callers must check the operand before using it.
        return findChildByClass(HmlExpression.class);
    }

}
