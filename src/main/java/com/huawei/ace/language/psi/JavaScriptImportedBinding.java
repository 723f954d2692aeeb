package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

/**
 * The imported binding node; its accessors return its direct children.
 */
public interface JavaScriptImportedBinding extends PsiElement {

}
