package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * The from clause node; its accessors return its direct children.
 */
public interface JavaScriptFromClause extends PsiElement {

  @NotNull
  JavaScriptImportSpecifier getImportSpecifier();

}
