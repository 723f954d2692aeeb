/*
 * Throw expression node; its operand is nullable because a throw may be written without one.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPThrowExpression extends CPPExpression {

  @Nullable
  CPPExpression getExpression();

}
