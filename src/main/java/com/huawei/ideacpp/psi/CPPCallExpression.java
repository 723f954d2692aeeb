/*
 * Expression node pairing an expression with its required argument list.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;

public interface CPPCallExpression extends CPPExpression {

  @NotNull
  CPPArgumentList getArgumentList();

  @NotNull
  CPPExpression getExpression();

}
