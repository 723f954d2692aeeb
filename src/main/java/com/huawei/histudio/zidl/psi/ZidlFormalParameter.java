/*
 * PSI node for one method parameter, whose attribute, type and identifier are all declared
 * non-null.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ZidlFormalParameter extends PsiElement {
    @NotNull
    ZidlFormalParameterAttribute getFormalParameterAttribute();

    @NotNull
    ZidlType getType();

    @NotNull
    PsiElement getIdent();
}
