/*
 * Minus compound assignment expression exposing its operands as one not-null list.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPMinusAssignExpression extends CPPExpression {
  @NotNull
  public List<CPPExpression> getExpressionList();
}
