/*
 * PSI node for a comment in the Hml tree, extending ASTWrapperPsiElement and carrying no
 * accessors; its only behaviour is routing visitors to visitComment.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlComment;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class HmlCommentImpl extends ASTWrapperPsiElement implements HmlComment {
    public HmlCommentImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitComment(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Other visitors fall through to ASTWrapperPsiElement's accept, which calls visitElement.
        if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
        else super.accept(visitor);
    }
}
