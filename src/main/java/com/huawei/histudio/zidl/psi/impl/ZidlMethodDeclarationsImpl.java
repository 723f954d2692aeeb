/*
 * Wraps a node holding method declarations and comments, gives each kind as its own list, and
 * routes visitors to visitMethodDeclarations.
 */
package com.huawei.histudio.zidl.psi.impl;

import com.huawei.histudio.zidl.psi.ZidlComment;
import com.huawei.histudio.zidl.psi.ZidlMethodDeclaration;
import com.huawei.histudio.zidl.psi.ZidlMethodDeclarations;
import com.huawei.histudio.zidl.psi.ZidlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ZidlMethodDeclarationsImpl extends ASTWrapperPsiElement implements ZidlMethodDeclarations {
    public ZidlMethodDeclarationsImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ZidlVisitor visitor) {
        visitor.visitMethodDeclarations(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // A ZidlVisitor gets the typed callback; other visitors get generic element handling.
        if (visitor instanceof ZidlVisitor) {
            accept((ZidlVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    public List<ZidlMethodDeclaration> getMethodDeclarationList() {
        // Collects only direct children, in source order, and returns an empty list rather than
        // null when there are none.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ZidlMethodDeclaration.class);
    }

    @NotNull
    public List<ZidlComment> getCommentList() {
        // Comments are kept apart from the method list, so these getters do not show how comments
        // and methods interleave.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ZidlComment.class);
    }
}
