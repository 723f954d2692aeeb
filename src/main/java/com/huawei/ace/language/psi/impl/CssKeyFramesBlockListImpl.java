/*
 * Represents the block of rules inside a CSS keyframes at-rule as a PSI element. Its rules are
 * collected from the live tree when requested, and accept sends CSS visitors to
 * visitKeyFramesBlockList.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssKeyFramesBlockList;
import com.huawei.ace.language.psi.CssRule;
import com.huawei.ace.language.psi.CssVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CssKeyFramesBlockListImpl extends ASTWrapperPsiElement implements CssKeyFramesBlockList {
    public CssKeyFramesBlockListImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull CssVisitor visitor) {
        visitor.visitKeyFramesBlockList(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Narrowing to CssVisitor lets the typed callback run, and generic visitors use the
        // inherited behaviour instead.
        if (visitor instanceof CssVisitor) {
            this.accept((CssVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<CssRule> getRuleList() {
        // Lists only direct rule children in source order, so an empty block returns an empty list
        // rather than null, and rules nested more deeply are left out.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CssRule.class);
    }
}
