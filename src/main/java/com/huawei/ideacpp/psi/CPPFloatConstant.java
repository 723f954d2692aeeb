/*
 * PSI node for a floating literal, with one token getter for each literal form.
 */
package com.huawei.ideacpp.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface CPPFloatConstant extends CPPExpression {
  /**
   * Normally only the getter for the matching form is non-null.
   */
  @Nullable
  PsiElement getFloatingConstant();

  @Nullable
  PsiElement getFloatingExpConstant();

  @Nullable
  PsiElement getFloatingHexConstant();

}
