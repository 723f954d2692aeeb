/*
 * PSI interface for the range operand of a range-based for loop.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

/**
 * Holds either a braced init list or an expression, so one of the two getters is null.
 */
public interface CPPForRangeInitialier extends CPPPsiElement {
  @Nullable
  CPPBracedInitList getBracedInitList();

  @Nullable
  CPPExpression getExpression();

}
