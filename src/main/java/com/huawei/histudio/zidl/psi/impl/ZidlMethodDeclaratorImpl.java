/*
 * Wraps a method declarator made of a required method name and optional formal parameters, routing
 * visitors to visitMethodDeclarator.
 */
package com.huawei.histudio.zidl.psi.impl;

import com.huawei.histudio.zidl.psi.ZidlFormalParameters;
import com.huawei.histudio.zidl.psi.ZidlMethodDeclarator;
import com.huawei.histudio.zidl.psi.ZidlMethodName;
import com.huawei.histudio.zidl.psi.ZidlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ZidlMethodDeclaratorImpl extends ASTWrapperPsiElement implements ZidlMethodDeclarator {
    public ZidlMethodDeclaratorImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ZidlVisitor visitor) {
        visitor.visitMethodDeclarator(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // A ZidlVisitor gets the typed callback; other visitors get generic element handling.
        if (visitor instanceof ZidlVisitor) {
            accept((ZidlVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    /**
     * The name is looked up as a required child, so callers may use the result without a null
     * check.
     */
    @NotNull
    public ZidlMethodName getMethodName() {
        return findNotNullChildByClass(ZidlMethodName.class);
    }

    /**
     * Returns null when the declarator has no ZidlFormalParameters child, so callers must check
     * before reading parameters.
     */
    @Nullable
    public ZidlFormalParameters getFormalParameters() {
        return findChildByClass(ZidlFormalParameters.class);
    }
}
