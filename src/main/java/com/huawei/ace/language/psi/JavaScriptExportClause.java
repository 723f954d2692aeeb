package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The export clause node; its accessors return its direct children.
 */
public interface JavaScriptExportClause extends PsiElement {

  @NotNull
  List<JavaScriptExportSpecifier> getExportSpecifierList();

}
