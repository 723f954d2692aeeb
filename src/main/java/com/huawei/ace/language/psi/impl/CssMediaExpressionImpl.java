/*
 * Represents a CSS media expression, which can hold media features and nested media expressions as
 * direct children. Both list getters query the tree on each call, so they reflect the current PSI,
 * and accept dispatches CSS visitors to visitMediaExpression.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssMediaExpression;
import com.huawei.ace.language.psi.CssMediaFeature;
import com.huawei.ace.language.psi.CssVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CssMediaExpressionImpl extends ASTWrapperPsiElement implements CssMediaExpression {
    public CssMediaExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull CssVisitor visitor) {
        visitor.visitMediaExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The typed callback runs only for CssVisitor instances, and any other visitor gets the
        // inherited element handling.
        if (visitor instanceof CssVisitor) {
            this.accept((CssVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<CssMediaExpression> getMediaExpressionList() {
        // Returns nested expressions one level down only, never this element itself, so an
        // expression wrapping two sub-expressions yields a list of size two.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CssMediaExpression.class);
    }

    @Override
    @NotNull
    public List<CssMediaFeature> getMediaFeatureList() {
        // Collects direct feature children in source order, so features inside a nested expression
        // appear only in that nested expression's own list.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CssMediaFeature.class);
    }
}
