package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

/**
 * The identifier name node; its accessors return its direct children.
 */
public interface JavaScriptIdentifierName extends PsiElement {

}
