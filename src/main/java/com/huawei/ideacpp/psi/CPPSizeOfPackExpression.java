/*
 * Node for sizeof applied to a pack, with an optional operand expression that may be null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPSizeOfPackExpression extends CPPExpression {

  @Nullable
  CPPExpression getExpression();

}
