/*
 * Wraps a parsed comment node as a PSI element, sends Zidl visitors to their comment callback, and
 * exposes whichever block or line comment token the node contains.
 */
package com.huawei.histudio.zidl.psi.impl;

import com.huawei.histudio.zidl.psi.ZidlComment;
import com.huawei.histudio.zidl.psi.ZidlTypes;
import com.huawei.histudio.zidl.psi.ZidlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ZidlCommentImpl extends ASTWrapperPsiElement implements ZidlComment {
    public ZidlCommentImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ZidlVisitor visitor) {
        visitor.visitComment(this);
    }

    /**
     * Generic visitors arrive here first: a ZidlVisitor is routed to the typed overload so
     * visitComment runs, and any other visitor gets the inherited element handling.
     */
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ZidlVisitor) {
            accept((ZidlVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Nullable
    public PsiElement getBlockComment() {
        // Returns the first child with this token type, or null when the comment is a line comment
        // instead.
        return findChildByType(ZidlTypes.BLOCK_COMMENT);
    }

    @Nullable
    public PsiElement getLinecomment() {
        // Null when the node holds a block comment.
        return findChildByType(ZidlTypes.LINECOMMENT);
    }
}
