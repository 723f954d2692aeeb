/*
 * PSI node for an interface declaration, with its namespaces and name, both declared non-null; it
 * has no method accessors.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ZidlInterfaceDeclaration extends PsiElement {
    @NotNull
    ZidlNamespaces getNamespaces();

    @NotNull
    ZidlInterfaceName getInterfaceName();
}
