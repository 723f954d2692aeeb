package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

/**
 * Quoted string literal inside an expression; the text comes from the node itself.
 */
public interface HmlStringLiteral extends PsiElement {
}
