/*
 * PSI node for a bitwise-and compound assignment in the Hml tree. It wraps one parse-tree node,
 * sends Hml visitors to visitBitAndAssignExpression, and lists the expressions on both sides of
 * the operator as its direct expression children.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlBitAndAssignExpression;
import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlBitAndAssignExpressionImpl extends HmlExpressionImpl implements HmlBitAndAssignExpression {
    public HmlBitAndAssignExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitBitAndAssignExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The instanceof test keeps the typed callback for Hml visitors and sends all others to
        // the superclass accept.
        if (visitor instanceof HmlVisitor) {
            this.accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // For x &= y the list holds the x node then the y node in source order; an incomplete
        // parse yields fewer entries, never null.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
    }
}
