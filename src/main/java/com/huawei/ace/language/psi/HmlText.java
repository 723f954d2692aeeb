package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

/**
 * Run of plain text and whitespace between markup.
 */
public interface HmlText extends PsiElement {
}
