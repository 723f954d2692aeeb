/*
 * Expression element for a greater-or-equal comparison, holding its operands as direct
 * HmlExpression children. It dispatches HmlVisitor calls to visitGreaterOrEqualExpression and
 * inherits node wrapping from HmlExpressionImpl.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlGreaterOrEqualExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlGreaterOrEqualExpressionImpl extends HmlExpressionImpl implements HmlGreaterOrEqualExpression {
    public HmlGreaterOrEqualExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitGreaterOrEqualExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Casting to HmlVisitor selects the overload above, so the specific callback wins over the
        // base one.
        if (visitor instanceof HmlVisitor) {
            accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // Only immediate HmlExpression children are returned, in source order, and the list is
        // never null. It may have fewer than two entries when a side failed to parse.
        List<HmlExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
        return list;
    }
}
