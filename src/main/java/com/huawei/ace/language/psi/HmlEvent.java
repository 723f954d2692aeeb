/*
 * PSI node for an event attribute value held in a double- or single-quoted string; either getter
 * may return null.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface HmlEvent extends PsiElement {

    @Nullable
    HmlDoubleString getDoubleString();

    @Nullable
    HmlSingleString getSingleString();

}
