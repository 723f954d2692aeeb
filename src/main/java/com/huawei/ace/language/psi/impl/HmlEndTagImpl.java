/*
 * PSI element for an end tag, wrapping a single AST node. It routes visitors by their type: an
 * HmlVisitor gets visitEndTag, and any other PsiElementVisitor falls back to the generic
 * ASTWrapperPsiElement handling.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlEndTag;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class HmlEndTagImpl extends ASTWrapperPsiElement implements HmlEndTag {
    public HmlEndTagImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitEndTag(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The instanceof check lets generic platform visitors still walk this element unchanged.
        if (visitor instanceof HmlVisitor) {
            accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }
}
