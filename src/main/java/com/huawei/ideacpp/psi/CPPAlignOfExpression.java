/*
 * Expression node holding a type name operand, which may be null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPAlignOfExpression extends CPPExpression {

  @Nullable
  CPPTypeName getTypeName();

}
