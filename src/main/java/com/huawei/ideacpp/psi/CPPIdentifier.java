/*
 * Named element wrapping one identifier token, declared not-null here, unlike the nullable ident
 * of goto statements.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.NotNull;

public interface CPPIdentifier extends CPPPsiElement, CPPNamedElement, PsiNamedElement {
  @NotNull
  public PsiElement getIdent();
}
