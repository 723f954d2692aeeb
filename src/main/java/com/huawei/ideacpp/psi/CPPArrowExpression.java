/*
 * Expression node pairing an object expression with the required member id that follows it.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;

public interface CPPArrowExpression extends CPPExpression {

  @NotNull
  CPPExpression getExpression();

  @NotNull
  CPPMemberId getMemberId();

}
