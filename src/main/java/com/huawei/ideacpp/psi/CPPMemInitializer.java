/*
 * Member initializer naming its target through a required class-or-decltype part, with arguments
 * as expression or macro argument lists or an optional braced init list.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPMemInitializer extends CPPPsiElement {
  @Nullable
  public CPPBracedInitList getBracedInitList();
  @NotNull
  public CPPClassOrDecltype getClassOrDecltype();
  @NotNull
  public List<CPPExpression> getExpressionList();
  @NotNull
  public List<CPPMacroArgument> getMacroArgumentList();
}
