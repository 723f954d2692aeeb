/*
 * PSI element for a font-face rule: it wraps an AST node, routes CSS visitors to visitFontFace,
 * and exposes its block child, through which the rule's properties are reached.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssBlock;
import com.huawei.ace.language.psi.CssFontFace;
import com.huawei.ace.language.psi.CssVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssFontFaceImpl extends ASTWrapperPsiElement implements CssFontFace {
    public CssFontFaceImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull CssVisitor visitor) {
        visitor.visitFontFace(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-CSS visitors get the base class's generic element handling.
        if (visitor instanceof CssVisitor) {
            this.accept((CssVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @Nullable
    public CssBlock getBlock() {
        // Returns the first direct block child, or null when the rule has none.
        return this.findChildByClass(CssBlock.class);
    }
}
