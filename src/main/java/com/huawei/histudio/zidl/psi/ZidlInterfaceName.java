/*
 * Interface name node; the prefix intention rewrites its identifier leaf.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ZidlInterfaceName extends PsiElement {
    @NotNull
    PsiElement getIdent();
}
