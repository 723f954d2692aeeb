/*
 * Expression element for a greater-than comparison, whose operands are its direct HmlExpression
 * children. HmlVisitor instances receive it via visitGreaterThanExpression, and other visitors use
 * the inherited platform path.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlGreaterThanExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlGreaterThanExpressionImpl extends HmlExpressionImpl implements HmlGreaterThanExpression {
    public HmlGreaterThanExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitGreaterThanExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // This check decides between the typed callback and the generic ASTWrapperPsiElement
        // dispatch reached through super.
        if (visitor instanceof HmlVisitor) {
            accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // The list covers one level of children in order and is non-null. An empty or one-item
        // list signals incomplete input.
        List<HmlExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
        return list;
    }
}
