/*
 * Character-constant expression that exposes its text, escape sequence and invalid escape sequence
 * as raw, nullable PSI elements.
 */
package com.huawei.ideacpp.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface CPPCharConstant extends CPPExpression {

  @Nullable
  PsiElement getCharText();

  @Nullable
  PsiElement getEscapeSequence();

  @Nullable
  PsiElement getInvalidEscapeSequence();

}
