/*
 * PSI node grouping a zidl file's interface declarations, sequenceable class declarations and
 * comments. Each list getter collects only the direct children of one kind, in source order. It
 * returns an empty list when there are none and builds a new list on every call.
 */
package com.huawei.histudio.zidl.psi.impl;

import com.huawei.histudio.zidl.psi.ZidlComment;
import com.huawei.histudio.zidl.psi.ZidlInterfaceDeclaration;
import com.huawei.histudio.zidl.psi.ZidlSequenceableClassDeclaration;
import com.huawei.histudio.zidl.psi.ZidlTypeDeclarations;
import com.huawei.histudio.zidl.psi.ZidlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ZidlTypeDeclarationsImpl extends ASTWrapperPsiElement implements ZidlTypeDeclarations {
    public ZidlTypeDeclarationsImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ZidlVisitor visitor) {
        visitor.visitTypeDeclarations(this);
    }

    /**
     * Only a ZidlVisitor gets the typed visitTypeDeclarations call. Other visitors take the
     * generic path of the superclass.
     */
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ZidlVisitor) {
            accept((ZidlVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    public List<ZidlComment> getCommentList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ZidlComment.class);
    }

    @NotNull
    public List<ZidlInterfaceDeclaration> getInterfaceDeclarationList() {
        // Interface and sequenceable class declarations come back as separate lists. The order
        // between the two kinds in the source cannot be rebuilt from these results.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ZidlInterfaceDeclaration.class);
    }

    @NotNull
    public List<ZidlSequenceableClassDeclaration> getSequenceableClassDeclarationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ZidlSequenceableClassDeclaration.class);
    }
}
