/*
 * PSI node for an assignment expression in the Hml tree. It wraps one parse-tree node and routes
 * Hml visitors to visitAssignExpression. It returns the expressions on both sides as its direct
 * expression children.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlAssignExpression;
import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlAssignExpressionImpl extends HmlExpressionImpl implements HmlAssignExpression {
    public HmlAssignExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitAssignExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Any visitor that is not an HmlVisitor falls back to the superclass accept, keeping
        // generic walks working.
        if (visitor instanceof HmlVisitor) {
            this.accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // Children come back in source order, so for x = y the list holds the x node first and the
        // y node second, provided the parser built each as a direct expression child.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
    }
}
