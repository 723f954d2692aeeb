/*
 * PSI element for a keyframes selector, adding nothing beyond PsiElement.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

public interface CssKeyFramesSelector extends PsiElement {

}
