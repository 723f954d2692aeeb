package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

/**
 * Closing tag of an element; it exposes no children of its own.
 */
public interface HmlEndTag extends PsiElement {
}
