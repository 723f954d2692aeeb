/*
 * Expression element for exponentiation, whose operands are its direct HmlExpression children in
 * order. An HmlVisitor receives it through visitExponentiationExpression, and other visitors fall
 * through to the inherited dispatch.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExponentiationExpression;
import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlExponentiationExpressionImpl extends HmlExpressionImpl implements HmlExponentiationExpression {
    public HmlExponentiationExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitExponentiationExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Without this branch, a Hml-specific visitor passed as a plain PsiElementVisitor would
        // skip the specific callback.
        if (visitor instanceof HmlVisitor) {
            accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // PsiTreeUtil returns a non-null list of the direct children matching HmlExpression, so
        // grandchildren are excluded. For malformed input the list may hold one operand or be
        // empty.
        List<HmlExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
        return list;
    }
}
