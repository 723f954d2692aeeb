/*
 * Literal operator id whose identifier token is declared nullable, so callers must check it.
 */
package com.huawei.ideacpp.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface CPPLiteralOperatorId extends CPPPsiElement {
  @Nullable
  public PsiElement getIdent();
}
