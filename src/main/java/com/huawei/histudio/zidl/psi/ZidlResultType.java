/*
 * Method result node whose type child may be null, so callers must check it.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ZidlResultType extends PsiElement {
    @Nullable
    ZidlType getType();
}
