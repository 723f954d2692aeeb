/*
 * PSI node for an array literal whose contents are one non-null HmlElementList child.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface HmlArrayLiteral extends PsiElement {

    @NotNull
    HmlElementList getElementList();

}
