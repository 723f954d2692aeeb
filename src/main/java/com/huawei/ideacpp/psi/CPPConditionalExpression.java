/*
 * A conditional expression node that returns all of its operand expressions as one list.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPConditionalExpression extends CPPExpression {

  @NotNull
  List<CPPExpression> getExpressionList();

}
