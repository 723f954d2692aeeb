/*
 * Wraps a keyframes selector node as a PSI element with no accessors of its own. Its only
 * behaviour is visitor dispatch, with CSS visitors receiving visitKeyFramesSelector.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssKeyFramesSelector;
import com.huawei.ace.language.psi.CssVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class CssKeyFramesSelectorImpl extends ASTWrapperPsiElement implements CssKeyFramesSelector {
    public CssKeyFramesSelectorImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull CssVisitor visitor) {
        visitor.visitKeyFramesSelector(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The cast is safe only because of the instanceof check, and other visitors fall through
        // to the default handling.
        if (visitor instanceof CssVisitor) {
            this.accept((CssVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }
}
