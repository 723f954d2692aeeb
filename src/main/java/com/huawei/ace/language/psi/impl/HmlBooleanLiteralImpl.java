/*
 * Leaf-like PSI node for a boolean literal, extending ASTWrapperPsiElement directly rather than
 * the Hml expression base. It offers no accessors, only visitor dispatch to visitBooleanLiteral.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlBooleanLiteral;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class HmlBooleanLiteralImpl extends ASTWrapperPsiElement implements HmlBooleanLiteral {
    public HmlBooleanLiteralImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitBooleanLiteral(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A visitor that is not an HmlVisitor goes to ASTWrapperPsiElement's accept, which calls
        // visitElement.
        if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
        else super.accept(visitor);
    }
}
