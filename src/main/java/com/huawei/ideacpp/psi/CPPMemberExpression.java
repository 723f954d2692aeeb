/*
 * Member access expression pairing a required base expression with a required member id.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;

public interface CPPMemberExpression extends CPPExpression {
  @NotNull
  public CPPExpression getExpression();
  @NotNull
  public CPPMemberId getMemberId();
}
