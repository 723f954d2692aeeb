/*
 * PSI interface for an external location directive.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.ExternalLocationDirective;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface CPPExtLocationDirective extends CPPPsiElement, ExternalLocationDirective {
  /**
   * The location may be given as a digit token, a string token, or both, and either may be null.
   */
  @Nullable
  PsiElement getExtLocationDigit();

  @Nullable
  PsiElement getExtLocationStr();
}
