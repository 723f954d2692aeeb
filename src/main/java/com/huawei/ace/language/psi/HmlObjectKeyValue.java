/*
 * PSI node for a key-value pair in an object literal; both the HmlKey child and the value
 * expression are non-null.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface HmlObjectKeyValue extends PsiElement {

    @NotNull
    HmlExpression getExpression();

    @NotNull
    HmlKey getKey();

}
