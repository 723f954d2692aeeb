/*
 * PSI node for a unary plus expression, built over a parsed AST node; it routes visitors to its
 * own callback and exposes its single operand.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlUnaryPlusExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlUnaryPlusExpressionImpl extends HmlExpressionImpl implements HmlUnaryPlusExpression {
    public HmlUnaryPlusExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Executes given visitor for the current element.
     *
     * @param visitor visitor
     */
    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitUnaryPlusExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only visitors of the language's own visitor type get the specific
        // visitUnaryPlusExpression callback; any other platform visitor falls back to the generic
        // handling in the superclass.
        if (visitor instanceof HmlVisitor)
            accept((HmlVisitor)visitor);
        else
            super.accept(visitor);
    }

    // +(*) Expression
    @Override
    @Nullable
    public HmlExpression getExpression() {
        // Returns the first direct child that is an HmlExpression, or null when no such child
        // exists, so callers must handle a missing operand.
        return (HmlExpression)findChildByClass(HmlExpression.class);
    }
}
