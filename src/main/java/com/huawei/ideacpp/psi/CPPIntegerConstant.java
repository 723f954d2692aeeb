/*
 * Integer literal whose token is reached through one of three nullable getters, for decimal, hex
 * or octal spelling.
 */
package com.huawei.ideacpp.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface CPPIntegerConstant extends CPPExpression {
  @Nullable
  public PsiElement getDecimalConstant();
  @Nullable
  public PsiElement getHexConstant();
  @Nullable
  public PsiElement getOctalConstant();
}
