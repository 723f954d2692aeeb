/*
 * Named PSI node that exposes its identifier as the raw, non-null token element.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface CPPAmbiguousIdentifier extends CPPPsiElement, CPPNamedElement {

  @NotNull
  PsiElement getIdent();

}
