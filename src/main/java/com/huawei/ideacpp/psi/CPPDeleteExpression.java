/*
 * A delete expression node whose operand expression may be null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPDeleteExpression extends CPPExpression {

  @Nullable
  CPPExpression getExpression();

}
