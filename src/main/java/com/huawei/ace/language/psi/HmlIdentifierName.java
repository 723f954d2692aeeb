/*
 * PSI node for an identifier name, adding no accessors beyond PsiElement.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

public interface HmlIdentifierName extends PsiElement {
}
