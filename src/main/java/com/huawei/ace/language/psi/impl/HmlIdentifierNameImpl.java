/*
 * PSI element for an identifier name, wrapping a single AST node. It dispatches an HmlVisitor to
 * visitIdentifierName, while other PsiElementVisitor types take the ASTWrapperPsiElement default.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlIdentifierName;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class HmlIdentifierNameImpl extends ASTWrapperPsiElement implements HmlIdentifierName {
    public HmlIdentifierNameImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitIdentifierName(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Routing by instanceof keeps the Hml callback reachable even when the caller holds only a
        // PsiElementVisitor reference.
        if (visitor instanceof HmlVisitor) {
            accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }
}
