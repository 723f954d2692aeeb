/*
 * Named element with key and value text, whose name can be changed through setName and found
 * through its name identifier.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.psi.PsiElement;

public interface ZidlProperty extends ZidlNamedElement {
    String getKey();

    String getValue();

    String getName();

    PsiElement setName(String newName);

    PsiElement getNameIdentifier();
}
