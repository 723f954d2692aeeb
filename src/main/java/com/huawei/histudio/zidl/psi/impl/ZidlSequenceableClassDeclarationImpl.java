/*
 * A sequenceable class declaration that inherits its name handling from ZidlNamedElementImpl,
 * making it a ZidlProperty that ZidlReference can resolve to; it adds required namespaces and
 * class-name children and routes visitors to visitSequenceableClassDeclaration.
 */
package com.huawei.histudio.zidl.psi.impl;

import com.huawei.histudio.zidl.psi.ZidlNamespaces;
import com.huawei.histudio.zidl.psi.ZidlSequenceableClassDeclaration;
import com.huawei.histudio.zidl.psi.ZidlSequenceableClassName;
import com.huawei.histudio.zidl.psi.ZidlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ZidlSequenceableClassDeclarationImpl extends ZidlNamedElementImpl implements ZidlSequenceableClassDeclaration {
    public ZidlSequenceableClassDeclarationImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ZidlVisitor visitor) {
        visitor.visitSequenceableClassDeclaration(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ZidlVisitor) {
            accept((ZidlVisitor)visitor);
        } else {
            // ZidlNamedElementImpl defines no accept, so this falls through to
            // ASTWrapperPsiElement's generic element handling.
            super.accept(visitor);
        }
    }

    /**
     * The namespaces child is required here, while the inherited getValue also copes with a
     * missing namespaces child.
     */
    @NotNull
    public ZidlNamespaces getNamespaces() {
        return findNotNullChildByClass(ZidlNamespaces.class);
    }

    @NotNull
    public ZidlSequenceableClassName getSequenceableClassName() {
        return findNotNullChildByClass(ZidlSequenceableClassName.class);
    }
}
