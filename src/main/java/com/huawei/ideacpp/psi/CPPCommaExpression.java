/*
 * Comma expression, also an overloadable operator, that returns all of its operand expressions in
 * one non-null list.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.OverloadableOperator;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPCommaExpression extends CPPExpression, OverloadableOperator {

  @NotNull
  List<CPPExpression> getExpressionList();

}
