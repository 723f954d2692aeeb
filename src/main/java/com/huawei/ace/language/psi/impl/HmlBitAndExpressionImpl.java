/*
 * Bitwise-AND expression node in the Hml PSI tree, wrapping the ASTNode the parser produced for
 * it. Visitors reach it through the two accept overloads, and callers read its operands through
 * getExpressionList.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlBitAndExpression;
import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlBitAndExpressionImpl extends HmlExpressionImpl implements HmlBitAndExpression {

    public HmlBitAndExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitBitAndExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // An HmlVisitor is routed to visitBitAndExpression; any other visitor falls back to the
        // inherited accept.
        if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // Only direct HmlExpression children are collected, in source order; the list is empty,
        // not null, when none were parsed.
        List<HmlExpression> children = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
        return children;
    }
}
