/*
 * Root PSI node of a style sheet, with an import list and a rule statement, both declared
 * non-null.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface CssStyleSheet extends PsiElement {

  @NotNull
  CssImportList getImportList();

  @NotNull
  CssRuleStatement getRuleStatement();

}
