/*
 * Map type node whose type children are returned together as one list.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ZidlMapType extends PsiElement {
    @NotNull
    List<ZidlType> getTypeList();
}
