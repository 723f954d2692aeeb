/*
 * Expression node for sizeof over an expression, whose operand may be absent and then comes back
 * as null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPSizeOfExpression extends CPPExpression {

  @Nullable
  CPPExpression getExpression();

}
