/*
 * Call expression node in the Hml PSI tree, built on the parser's ASTNode. It dispatches visitors
 * to visitCallExpression and exposes two children: an optional HmlArgumentList and a required
 * HmlExpression, each found by scanning the node's children by class.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlArgumentList;
import com.huawei.ace.language.psi.HmlCallExpression;
import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlCallExpressionImpl extends HmlExpressionImpl implements HmlCallExpression {

    public HmlCallExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitCallExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The instanceof test keeps non-Hml visitors on the inherited accept instead of a failing
        // cast.
        if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public HmlArgumentList getArgumentList() {
        // Null when no HmlArgumentList child is present; otherwise the first one found.
        return this.findChildByClass(HmlArgumentList.class);
    }

    @Override
    @NotNull
    public HmlExpression getExpression() {
        // Takes the first HmlExpression child and fails instead of returning null if there is
        // none, which backs the NotNull contract.
        HmlExpression expression = this.findNotNullChildByClass(HmlExpression.class);
        return expression;
    }
}
