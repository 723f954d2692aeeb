/*
 * PSI node that declares a sequenceable class by its namespaces and class name, both declared
 * non-null.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ZidlSequenceableClassDeclaration extends PsiElement {
    @NotNull
    ZidlNamespaces getNamespaces();

    @NotNull
    ZidlSequenceableClassName getSequenceableClassName();
}
