/*
 * Represents a signed right-shift compound assignment as an expression node with visitor dispatch.
 * Its operands are exposed as a list of the direct HmlExpression children, gathered from the tree
 * on each call.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlSignedRightShiftAssignExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlSignedRightShiftAssignExpressionImpl extends HmlExpressionImpl implements HmlSignedRightShiftAssignExpression {
    public HmlSignedRightShiftAssignExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitSignedRightShiftAssignExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Dispatch goes to visitSignedRightShiftAssignExpression for HmlVisitor, otherwise to the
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
        // Collects the direct HmlExpression children in tree order. The list is empty rather than
        // null when there are none, and nested grandchildren are not included.
        @NotNull List<HmlExpression> _result_ = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
        return _result_;
    }

}
