/*
 * PSI element for a header, wrapping a single AST node. It hands an HmlVisitor to visitHeader and
 * leaves any other visitor to ASTWrapperPsiElement.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlHeader;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class HmlHeaderImpl extends ASTWrapperPsiElement implements HmlHeader {
    public HmlHeaderImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitHeader(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Checking the visitor type lets a single accept serve both Hml-specific and generic
        // platform visitors.
        if (visitor instanceof HmlVisitor) {
            accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }
}
