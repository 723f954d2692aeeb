/*
 * PSI node for a function call, whose term list is never null.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface CssFunction extends PsiElement {

  @NotNull
  CssTermList getTermList();

}
