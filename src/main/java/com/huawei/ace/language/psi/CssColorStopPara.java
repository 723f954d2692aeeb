/*
 * PSI node for a color stop, with an optional function and an optional number item, each null when
 * absent.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface CssColorStopPara extends PsiElement {

  @Nullable
  CssFunction getFunction();

  @Nullable
  CssNumberItem getNumberItem();

}
