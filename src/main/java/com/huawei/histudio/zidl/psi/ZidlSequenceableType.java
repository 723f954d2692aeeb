/*
 * Type reference to a sequenceable class through its required class name node.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ZidlSequenceableType extends PsiElement {
    @NotNull
    ZidlSequenceableClassName getSequenceableClassName();
}
