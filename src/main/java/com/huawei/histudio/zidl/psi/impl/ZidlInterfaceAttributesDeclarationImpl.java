/*
 * Wraps the declaration that carries an interface's attribute group and exposes the nested
 * ZidlInterfaceAttributes element, through which the individual attributes are listed.
 */
package com.huawei.histudio.zidl.psi.impl;

import com.huawei.histudio.zidl.psi.ZidlInterfaceAttributes;
import com.huawei.histudio.zidl.psi.ZidlInterfaceAttributesDeclaration;
import com.huawei.histudio.zidl.psi.ZidlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ZidlInterfaceAttributesDeclarationImpl extends ASTWrapperPsiElement implements ZidlInterfaceAttributesDeclaration {
    public ZidlInterfaceAttributesDeclarationImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ZidlVisitor visitor) {
        visitor.visitInterfaceAttributesDeclaration(this);
    }

    /**
     * A ZidlVisitor gets visitInterfaceAttributesDeclaration; any other visitor falls back to the
     * inherited handling.
     */
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ZidlVisitor) {
            accept((ZidlVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    public ZidlInterfaceAttributes getInterfaceAttributes() {
        // Returns the first ZidlInterfaceAttributes child; the declaration is expected to always
        // contain one, so no null result is offered and callers need no check.
        return findNotNullChildByClass(ZidlInterfaceAttributes.class);
    }
}
