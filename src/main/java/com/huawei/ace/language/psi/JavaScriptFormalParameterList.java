package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

/**
 * The formal parameter list node; its accessors return its direct children.
 */
public interface JavaScriptFormalParameterList extends PsiElement {

}
