/*
 * Expression element whose operands are its direct HmlExpression children. It reports itself to an
 * HmlVisitor through visitEqualExpression and gets AST wrapping from HmlExpressionImpl.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlEqualExpression;
import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlEqualExpressionImpl extends HmlExpressionImpl implements HmlEqualExpression {
    public HmlEqualExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitEqualExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A non-Hml visitor goes to super, whose own instanceof check also fails, so it ends at
        // the platform default.
        if (visitor instanceof HmlVisitor) {
            accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // Only direct children are collected, in source order, so nested operands stay inside
        // their own child element; an empty list comes back when no operand parsed.
        List<HmlExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
        return list;
    }
}
