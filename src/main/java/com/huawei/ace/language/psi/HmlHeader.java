/*
 * PSI node for a header, adding no accessors beyond PsiElement.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

public interface HmlHeader extends PsiElement {
}
