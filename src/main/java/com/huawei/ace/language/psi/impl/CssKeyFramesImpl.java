/*
 * Represents a CSS keyframes at-rule in the syntax tree. It exposes its optional block list by
 * searching direct children on each call and dispatches CSS visitors to visitKeyFrames.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssKeyFrames;
import com.huawei.ace.language.psi.CssKeyFramesBlockList;
import com.huawei.ace.language.psi.CssVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssKeyFramesImpl extends ASTWrapperPsiElement implements CssKeyFrames {
    public CssKeyFramesImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull CssVisitor visitor) {
        visitor.visitKeyFrames(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Generic platform visitors take the superclass path, and only CssVisitor instances get
        // the keyframes-specific callback.
        if (visitor instanceof CssVisitor) {
            this.accept((CssVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public CssKeyFramesBlockList getKeyFramesBlockList() {
        // Returns the first direct block-list child, or null when the at-rule has no block, for
        // example if the parsed text lacks one.
        return this.findChildByClass(CssKeyFramesBlockList.class);
    }
}
