/*
 * PSI node that collects a method's attributes, exposed as a non-null list.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ZidlMethodAttributes extends PsiElement {
    @NotNull
    List<ZidlMethodAttribute> getMethodAttributeList();
}
