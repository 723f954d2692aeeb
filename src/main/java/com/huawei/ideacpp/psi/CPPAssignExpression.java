/*
 * Expression node with a non-null list of operand expressions and a braced initializer list that
 * may be null.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPAssignExpression extends CPPExpression {

  @Nullable
  CPPBracedInitList getBracedInitList();

  @NotNull
  List<CPPExpression> getExpressionList();

}
