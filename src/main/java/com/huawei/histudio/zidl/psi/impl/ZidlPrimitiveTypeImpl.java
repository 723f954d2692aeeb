/*
 * Wraps a primitive type node that has no accessors and only routes visitors: a ZidlVisitor goes
 * to visitPrimitiveType, others to generic element handling.
 */
package com.huawei.histudio.zidl.psi.impl;

import com.huawei.histudio.zidl.psi.ZidlPrimitiveType;
import com.huawei.histudio.zidl.psi.ZidlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ZidlPrimitiveTypeImpl extends ASTWrapperPsiElement implements ZidlPrimitiveType {
    public ZidlPrimitiveTypeImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ZidlVisitor visitor) {
        visitor.visitPrimitiveType(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // The instanceof check alone picks the path, so a visitor must extend ZidlVisitor to reach
        // visitPrimitiveType.
        if (visitor instanceof ZidlVisitor) {
            accept((ZidlVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }
}
