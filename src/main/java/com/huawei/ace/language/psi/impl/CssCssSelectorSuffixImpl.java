/*
 * PSI element for a selector suffix. It routes CSS visitors to visitCssSelectorSuffix and offers
 * five nullable getters, one each for a class, id, keyframes, pseudo-class and pseudo-element
 * child. Each getter searches the direct children on its own, so finding which kind of suffix a
 * node holds means testing them one by one.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssClassSelector;
import com.huawei.ace.language.psi.CssCssSelectorSuffix;
import com.huawei.ace.language.psi.CssIdSelector;
import com.huawei.ace.language.psi.CssKeyFramesSelector;
import com.huawei.ace.language.psi.CssPseudoClass;
import com.huawei.ace.language.psi.CssPseudoElement;
import com.huawei.ace.language.psi.CssVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssCssSelectorSuffixImpl extends ASTWrapperPsiElement implements CssCssSelectorSuffix {
    public CssCssSelectorSuffixImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull CssVisitor visitor) {
        visitor.visitCssSelectorSuffix(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The cast is taken only for CSS visitors; others get the generic element callback.
        if (visitor instanceof CssVisitor) {
            this.accept((CssVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @Nullable
    public CssClassSelector getClassSelector() {
        // Returns the first direct child of this type, or null; the other four getters follow the
        // same rule.
        return this.findChildByClass(CssClassSelector.class);
    }

    @Override
    @Nullable
    public CssIdSelector getIdSelector() {
        return this.findChildByClass(CssIdSelector.class);
    }

    @Override
    @Nullable
    public CssKeyFramesSelector getKeyFramesSelector() {
        return this.findChildByClass(CssKeyFramesSelector.class);
    }

    @Override
    @Nullable
    public CssPseudoClass getPseudoClass() {
        return this.findChildByClass(CssPseudoClass.class);
    }

    @Override
    @Nullable
    public CssPseudoElement getPseudoElement() {
        return this.findChildByClass(CssPseudoElement.class);
    }
}
