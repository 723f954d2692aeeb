/*
 * Bitwise-XOR expression node in the Hml PSI tree over a parser-built ASTNode. It routes
 * HmlVisitor callers to visitBitXorExpression and returns its operand subexpressions from
 * getExpressionList.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlBitXorExpression;
import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlBitXorExpressionImpl extends HmlExpressionImpl implements HmlBitXorExpression {

    public HmlBitXorExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitBitXorExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The cast is guarded by the instanceof test; visitors of other types take the inherited
        // path.
        if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // Returns each direct HmlExpression child in tree order, an empty list if there are none.
        List<HmlExpression> children = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
        return children;
    }
}
