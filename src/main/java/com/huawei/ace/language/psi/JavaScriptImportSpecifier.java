package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * The import specifier node; its accessors return its direct children.
 */
public interface JavaScriptImportSpecifier extends PsiElement {

  @NotNull
  JavaScriptStringLiteral getStringLiteral();

}
