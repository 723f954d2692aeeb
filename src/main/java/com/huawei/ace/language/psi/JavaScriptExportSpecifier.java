package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

/**
 * The export specifier node; its accessors return its direct children.
 */
public interface JavaScriptExportSpecifier extends PsiElement {

}
