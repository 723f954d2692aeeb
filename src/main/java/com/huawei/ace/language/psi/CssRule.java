/*
 * PSI node for a style rule, whose selector list and block are declared non-null.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface CssRule extends PsiElement {

  @NotNull
  CssBlock getBlock();

  @NotNull
  CssSelectorList getSelectorList();

}
