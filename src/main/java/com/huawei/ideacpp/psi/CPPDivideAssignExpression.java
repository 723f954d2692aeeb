/*
 * A divide-assign expression whose operands are returned together as one list.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPDivideAssignExpression extends CPPExpression {

  @NotNull
  List<CPPExpression> getExpressionList();

}
