/*
 * PSI element for a CSS block node: it wraps an AST node, sends CSS visitors to their block
 * callback, and exposes the property elements found directly under it.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssBlock;
import com.huawei.ace.language.psi.CssProperty;
import com.huawei.ace.language.psi.CssVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CssBlockImpl extends ASTWrapperPsiElement implements CssBlock {
    public CssBlockImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull CssVisitor visitor) {
        visitor.visitBlock(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A CSS visitor gets visitBlock; any other visitor falls back to the base class's generic
        // element handling.
        if (visitor instanceof CssVisitor) {
            this.accept((CssVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public List<CssProperty> getPropertyList() {
        // Only direct children are collected, in source order; a block without properties yields
        // an empty list.
        List<CssProperty> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CssProperty.class);
        return list;
    }
}
