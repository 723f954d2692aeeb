/*
 * PSI node for a font-face rule, whose block may be null.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface CssFontFace extends PsiElement {

  @Nullable
  CssBlock getBlock();

}
