/*
 * PSI node for a boolean literal, adding no accessors beyond PsiElement.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

public interface HmlBooleanLiteral extends PsiElement {
}
