/*
 * Bitwise-OR expression node in the Hml PSI tree over a parser-built ASTNode. It dispatches
 * HmlVisitor callers to visitBitOrExpression and exposes its operand expressions as a list taken
 * from its children.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlBitOrExpression;
import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlBitOrExpressionImpl extends HmlExpressionImpl implements HmlBitOrExpression {

    public HmlBitOrExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitBitOrExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Dispatch mirrors the other Hml expression nodes: a typed call for HmlVisitor, otherwise
        // the inherited accept.
        if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // Children are read fresh from the tree on every call; an operand that failed to parse
        // simply does not appear.
        List<HmlExpression> children = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
        return children;
    }
}
