/*
 * PSI node for the top-level statements of a zidl file: a required interface definition, optional
 * type declarations and any comments among them. Each getter searches the direct children on every
 * call, so results follow the current tree and nothing is cached.
 */
package com.huawei.histudio.zidl.psi.impl;

import com.huawei.histudio.zidl.psi.ZidlComment;
import com.huawei.histudio.zidl.psi.ZidlInterfaceDefinition;
import com.huawei.histudio.zidl.psi.ZidlStatements;
import com.huawei.histudio.zidl.psi.ZidlTypeDeclarations;
import com.huawei.histudio.zidl.psi.ZidlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ZidlStatementsImpl extends ASTWrapperPsiElement implements ZidlStatements {
    public ZidlStatementsImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ZidlVisitor visitor) {
        visitor.visitStatements(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only a ZidlVisitor reaches visitStatements. Other visitors fall back to the generic
        // element visit.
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
    public ZidlInterfaceDefinition getInterfaceDefinition() {
        // The interface definition is required: findNotNullChildByClass fails instead of returning
        // null when it is missing.
        return findNotNullChildByClass(ZidlInterfaceDefinition.class);
    }

    @Nullable
    public ZidlTypeDeclarations getTypeDeclarations() {
        // Type declarations may be absent, so callers must handle null here.
        return findChildByClass(ZidlTypeDeclarations.class);
    }
}
