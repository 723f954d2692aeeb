/*
 * Wraps one formal parameter node, made of an attribute, a type and an identifier token, each
 * looked up among the node's children on every call rather than stored. ZidlVisitor instances are
 * dispatched to visitFormalParameter, and other visitors to the base handling.
 */
package com.huawei.histudio.zidl.psi.impl;

import com.huawei.histudio.zidl.psi.ZidlFormalParameter;
import com.huawei.histudio.zidl.psi.ZidlFormalParameterAttribute;
import com.huawei.histudio.zidl.psi.ZidlType;
import com.huawei.histudio.zidl.psi.ZidlTypes;
import com.huawei.histudio.zidl.psi.ZidlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ZidlFormalParameterImpl extends ASTWrapperPsiElement implements ZidlFormalParameter {
    public ZidlFormalParameterImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ZidlVisitor visitor) {
        visitor.visitFormalParameter(this);
    }

    /**
     * Non-Zidl visitors take the inherited path and never see the parameter-specific callback.
     */
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ZidlVisitor) {
            accept((ZidlVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    public ZidlFormalParameterAttribute getFormalParameterAttribute() {
        // Uses the not-null lookup, so callers rely on every parsed parameter having an attribute
        // child and get no null to check.
        return findNotNullChildByClass(ZidlFormalParameterAttribute.class);
    }

    @NotNull
    public ZidlType getType() {
        return findNotNullChildByClass(ZidlType.class);
    }

    @NotNull
    public PsiElement getIdent() {
        // Returns the identifier token itself, not its text; call getText on it to read the
        // parameter name.
        return findNotNullChildByType(ZidlTypes.IDENT);
    }
}
