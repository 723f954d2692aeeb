/*
 * Expression node with a single operand, which may be null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPAddressOfExpression extends CPPExpression {

  @Nullable
  CPPExpression getExpression();

}
