/*
 * PSI node that groups a method's formal parameters, exposed as a non-null list.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ZidlFormalParameters extends PsiElement {
    @NotNull
    List<ZidlFormalParameter> getFormalParameterList();
}
