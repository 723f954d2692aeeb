/*
 * PSI node for an attribute value held in a double- or single-quoted string, either getter
 * possibly null; getReferences supplies the references found in it.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.Nullable;

public interface HmlAssignment extends PsiElement {

    @Nullable
    HmlDoubleString getDoubleString();

    @Nullable
    HmlSingleString getSingleString();
    PsiReference[] getReferences();

}
