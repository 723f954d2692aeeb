/*
 * PSI node for an unsigned right shift compound assignment (>>>=); visitors are routed to its own
 * callback, and both operands are read back as one list of expression children.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlUnsignedRightShiftAssignExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlUnsignedRightShiftAssignExpressionImpl extends HmlExpressionImpl implements HmlUnsignedRightShiftAssignExpression {
    public HmlUnsignedRightShiftAssignExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Executes given visitor for the current element.
     *
     * @param visitor visitor
     */
    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitUnsignedRightShiftAssignExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Language visitors get visitUnsignedRightShiftAssignExpression; other platform visitors
        // are handed to the superclass's generic accept.
        if (visitor instanceof HmlVisitor)
            accept((HmlVisitor)visitor);
        else
            super.accept(visitor);
    }

    // Expression >>>=(*) Expression
    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // Collects each direct child that is an HmlExpression, first child first, so for a >>>= b
        // the list is [a, b]; if a side did not parse as an expression the list holds fewer
        // entries.
        List<HmlExpression> expressions = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);

        return expressions;
    }

}
