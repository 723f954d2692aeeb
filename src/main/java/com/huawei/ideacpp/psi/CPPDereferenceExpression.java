/*
 * A dereference expression with an optional operand, which takes part in operator overloading
 * through OverloadableOperator.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.OverloadableOperator;

import org.jetbrains.annotations.Nullable;

public interface CPPDereferenceExpression extends CPPExpression, OverloadableOperator {

  @Nullable
  CPPExpression getExpression();

}
