/*
 * Cast node whose operand expression and target type name are never null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;

public interface CPPCastExpression extends CPPExpression {

  @NotNull
  CPPExpression getExpression();

  @NotNull
  CPPTypeName getTypeName();

}
