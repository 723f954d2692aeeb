/*
 * Node for a bit-xor-assign expression in the Hml PSI tree, built from the parser's ASTNode.
 * Visitors are dispatched to visitBitXorAssignExpression, and getExpressionList gives the direct
 * subexpressions in the order they appear in source.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlBitXorAssignExpression;
import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlBitXorAssignExpressionImpl extends HmlExpressionImpl implements HmlBitXorAssignExpression {

    public HmlBitXorAssignExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitBitXorAssignExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only an HmlVisitor has visitBitXorAssignExpression, so plain PsiElementVisitors go
        // through the inherited accept instead.
        if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // Collects immediate HmlExpression children; non-expression children are skipped, and an
        // empty list stands for no operands.
        List<HmlExpression> children = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
        return children;
    }
}
