/*
 * PSI node for an argument list in the Hml tree. It extends the platform's AST wrapper directly
 * rather than the expression base, so it is not an expression itself. It routes Hml visitors to
 * visitArgumentList and exposes each argument as a direct expression child.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlArgumentList;
import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlArgumentListImpl extends ASTWrapperPsiElement implements HmlArgumentList {
    public HmlArgumentListImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitArgumentList(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The fallback uses the AST wrapper's generic accept, so plain platform visitors still see
        // this node.
        if (visitor instanceof HmlVisitor) {
            this.accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public List<HmlExpression> getExpressionList() {
        // Each argument is an immediate expression child, returned in source order; with no
        // arguments the result is an empty list rather than null.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
    }
}
