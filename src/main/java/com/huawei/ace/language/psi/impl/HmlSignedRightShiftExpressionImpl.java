/*
 * Represents a signed right-shift expression node and exposes its operands as a list. Visitors
 * reach it through the same two-level accept dispatch used by the other expression classes.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlSignedRightShiftExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlSignedRightShiftExpressionImpl extends HmlExpressionImpl implements HmlSignedRightShiftExpression {
    public HmlSignedRightShiftExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitSignedRightShiftExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only HmlVisitor gets the dedicated callback; every other visitor is handled by the
        // superclass.
        if (visitor instanceof HmlVisitor) {
            accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // Each call walks the direct children again and returns those that are HmlExpression. The
        // list is empty when there are none, so callers need not check for null.
        @NotNull List<HmlExpression> _result_ = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
        return _result_;
    }

}
