/*
 * PSI node for a logical-and expression in the Hml tree. It wraps one parse-tree node and routes
 * Hml visitors to visitAndExpression. It returns its operands as the Hml expression nodes directly
 * beneath it.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlAndExpression;
import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlAndExpressionImpl extends HmlExpressionImpl implements HmlAndExpression {
    public HmlAndExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitAndExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A non-Hml visitor cannot call visitAndExpression, so it falls back to the superclass
        // accept and the node stays visible to platform-wide walks.
        if (visitor instanceof HmlVisitor) {
            this.accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // Collects only immediate expression children in source order, so for a && b the list
        // holds a then b; a deeper operand is reached through its own node.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
    }
}
