/*
 * Wraps a single selector node as a PSI element and lists its suffix children. Visitor dispatch
 * sends a CssVisitor to visitSelector and other visitors to the base class.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssCssSelectorSuffix;
import com.huawei.ace.language.psi.CssSelector;
import com.huawei.ace.language.psi.CssVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CssSelectorImpl extends ASTWrapperPsiElement implements CssSelector {
    public CssSelectorImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull CssVisitor visitor) {
        visitor.visitSelector(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof CssVisitor) {
            this.accept((CssVisitor) visitor);
        } else {
            super.accept(visitor);
        }

    }

    @NotNull
    @Override
    public List<CssCssSelectorSuffix> getCssSelectorSuffixList() {
        // Gathers direct CssCssSelectorSuffix children in source order. A selector with no
        // suffixes gives an empty list, never null.
        List<CssCssSelectorSuffix> css = PsiTreeUtil.getChildrenOfTypeAsList(this, CssCssSelectorSuffix.class);
        return css;
    }

}
