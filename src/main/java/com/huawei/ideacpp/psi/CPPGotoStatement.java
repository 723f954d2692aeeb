/*
 * Goto statement whose target identifier token is declared nullable, so callers must check it.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.Statement;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface CPPGotoStatement extends CPPPsiElement, Statement {
  @Nullable
  public PsiElement getIdent();
}
