/*
 * PSI node that wraps an interface's attribute list; its attributes child is declared non-null.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ZidlInterfaceAttributesDeclaration extends PsiElement {
    @NotNull
    ZidlInterfaceAttributes getInterfaceAttributes();
}
