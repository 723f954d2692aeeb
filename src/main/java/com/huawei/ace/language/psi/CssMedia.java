/*
 * PSI node for a media at-rule, with an optional medium list and an optional block list of rules.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface CssMedia extends PsiElement {

  @Nullable
  CssMediaBlockList getMediaBlockList();

  @Nullable
  CssMediumList getMediumList();

}
