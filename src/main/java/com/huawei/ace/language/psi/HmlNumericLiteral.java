/*
 * PSI node for a numeric literal, adding no accessors beyond PsiElement.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

public interface HmlNumericLiteral extends PsiElement {
}
