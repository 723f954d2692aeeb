/*
 * Wraps a parameter list node and hands its formal parameters to callers as a list, sending
 * ZidlVisitor instances to visitFormalParameters and other visitors to the base handling.
 */
package com.huawei.histudio.zidl.psi.impl;

import com.huawei.histudio.zidl.psi.ZidlFormalParameter;
import com.huawei.histudio.zidl.psi.ZidlFormalParameters;
import com.huawei.histudio.zidl.psi.ZidlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ZidlFormalParametersImpl extends ASTWrapperPsiElement implements ZidlFormalParameters {
    public ZidlFormalParametersImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ZidlVisitor visitor) {
        visitor.visitFormalParameters(this);
    }

    /**
     * The runtime type check lets tree walkers typed as PsiElementVisitor still reach the
     * Zidl-specific callback.
     */
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ZidlVisitor) {
            accept((ZidlVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    public List<ZidlFormalParameter> getFormalParameterList() {
        // Collects only direct ZidlFormalParameter children in source order, so separator tokens
        // are skipped; an empty parameter list yields an empty list, and the list is rebuilt on
        // each call.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ZidlFormalParameter.class);
    }
}
