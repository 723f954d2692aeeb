/*
 * PSI interface for a unit holding an optional expression.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPExpressionUnit extends CPPPsiElement {
  @Nullable
  CPPExpression getExpression();
}
