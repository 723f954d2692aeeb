/*
 * A const cast node giving its target type and its operand; either one may be null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPConstCastExpression extends CPPExpression {

  @Nullable
  CPPExpression getExpression();

  @Nullable
  CPPTypeId getTypeId();

}
