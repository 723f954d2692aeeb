package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

/**
 * Common type of every expression node.
 */
public interface JavaScriptExpression extends PsiElement {

}
