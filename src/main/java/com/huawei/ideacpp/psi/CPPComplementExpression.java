/*
 * Complement expression, also an overloadable operator, whose single operand getter may return
 * null.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.OverloadableOperator;

import org.jetbrains.annotations.Nullable;

public interface CPPComplementExpression extends CPPExpression, OverloadableOperator {

  @Nullable
  CPPExpression getExpression();

}
