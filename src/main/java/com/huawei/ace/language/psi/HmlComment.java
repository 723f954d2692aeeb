/*
 * PSI node for a comment, adding no accessors beyond PsiElement.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

public interface HmlComment extends PsiElement {
}
