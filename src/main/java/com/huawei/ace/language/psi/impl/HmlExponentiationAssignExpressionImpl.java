/*
 * Expression element that collects its operands as direct HmlExpression children and identifies
 * itself to an HmlVisitor through visitExponentiationAssignExpression. Construction and generic
 * dispatch come from HmlExpressionImpl.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExponentiationAssignExpression;
import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlExponentiationAssignExpressionImpl extends HmlExpressionImpl
        implements HmlExponentiationAssignExpression {
    public HmlExponentiationAssignExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitExponentiationAssignExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof HmlVisitor) {
            // Overriding the typed accept is what keeps HmlVisitor from landing in the base
            // class's generic visitExpression.
            accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // Operands are gathered only one level deep and in source order. An incomplete parse
        // yields fewer entries, possibly none, rather than null.
        List<HmlExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
        return list;
    }
}
