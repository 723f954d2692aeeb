/*
 * Wraps a method declaration node, exposing an optional attributes part plus a result type and a
 * declarator, and routes visitors to visitMethodDeclaration.
 */
package com.huawei.histudio.zidl.psi.impl;

import com.huawei.histudio.zidl.psi.ZidlMethodAttributesDeclaration;
import com.huawei.histudio.zidl.psi.ZidlMethodDeclaration;
import com.huawei.histudio.zidl.psi.ZidlMethodDeclarator;
import com.huawei.histudio.zidl.psi.ZidlResultType;
import com.huawei.histudio.zidl.psi.ZidlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ZidlMethodDeclarationImpl extends ASTWrapperPsiElement implements ZidlMethodDeclaration {
    public ZidlMethodDeclarationImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ZidlVisitor visitor) {
        visitor.visitMethodDeclaration(this);
    }

    /**
     * A ZidlVisitor gets the typed visitMethodDeclaration callback; any other visitor falls back
     * to the generic element handling of ASTWrapperPsiElement.
     */
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ZidlVisitor) {
            accept((ZidlVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    /**
     * Returns null when the declaration has no attributes child, so callers must check before
     * using it.
     */
    @Nullable
    public ZidlMethodAttributesDeclaration getMethodAttributesDeclaration() {
        return findChildByClass(ZidlMethodAttributesDeclaration.class);
    }

    @NotNull
    public ZidlResultType getResultType() {
        return findNotNullChildByClass(ZidlResultType.class);
    }

    @NotNull
    public ZidlMethodDeclarator getMethodDeclarator() {
        return findNotNullChildByClass(ZidlMethodDeclarator.class);
    }
}
