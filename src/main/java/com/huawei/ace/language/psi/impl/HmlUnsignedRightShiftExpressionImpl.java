/*
 * PSI node for an unsigned right shift expression (>>>); it dispatches visitors to its own
 * callback and gives both operands as a list of expression children.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlUnsignedRightShiftExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlUnsignedRightShiftExpressionImpl extends HmlExpressionImpl implements HmlUnsignedRightShiftExpression {
    public HmlUnsignedRightShiftExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Executes given visitor for the current element.
     *
     * @param visitor visitor
     */
    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitUnsignedRightShiftExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Language visitors get visitUnsignedRightShiftExpression; any other visitor falls through
        // to the superclass's generic accept.
        if (visitor instanceof HmlVisitor)
            accept((HmlVisitor)visitor);
        else
            super.accept(visitor);
    }

    // Expression >>>(*) Expression
    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // Gathers direct HmlExpression children, first child first, so x >>> 2 yields [x, 2]; a
        // missing operand leaves the list shorter than two.
        List<HmlExpression> expressions = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);

        return expressions;
    }
}
