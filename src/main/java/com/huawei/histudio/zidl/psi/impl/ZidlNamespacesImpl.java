/*
 * Wraps a namespaces element that groups ZidlNamespace children, listing them and routing visitors
 * to visitNamespaces; its full text is what ZidlNamedElementImpl prefixes to a declaration's name.
 */
package com.huawei.histudio.zidl.psi.impl;

import com.huawei.histudio.zidl.psi.ZidlNamespace;
import com.huawei.histudio.zidl.psi.ZidlNamespaces;
import com.huawei.histudio.zidl.psi.ZidlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ZidlNamespacesImpl extends ASTWrapperPsiElement implements ZidlNamespaces {
    public ZidlNamespacesImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ZidlVisitor visitor) {
        visitor.visitNamespaces(this);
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
    public List<ZidlNamespace> getNamespaceList() {
        // Collects direct children only, in source order, and returns an empty list when there are
        // none.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ZidlNamespace.class);
    }
}
