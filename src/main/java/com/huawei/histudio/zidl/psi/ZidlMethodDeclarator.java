/*
 * PSI node that pairs a method's required name with its parameter list; the list may be null, so
 * check it before reading parameters.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ZidlMethodDeclarator extends PsiElement {
    @NotNull
    ZidlMethodName getMethodName();

    @Nullable
    ZidlFormalParameters getFormalParameters();
}
