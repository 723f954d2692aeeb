/*
 * Expression node whose operand expressions come back as a non-null list.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPBitOrExpression extends CPPExpression {

  @NotNull
  List<CPPExpression> getExpressionList();

}
