/*
 * Macroish declaration made of one expression, which is declared not-null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;

public interface CPPMacroishDeclaration extends CPPPsiElement {
  @NotNull
  public CPPExpression getExpression();
}
