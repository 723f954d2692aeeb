/*
 * Expression node for an ambiguous cast, offering a call-shaped reading and a prefix-or-infix
 * reading, each possibly null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPAmbiguousCastExpression extends CPPExpression {

  @Nullable
  CPPAmbiguousCastExpressionCallCase getAmbiguousCastExpressionCallCase();

  @Nullable
  CPPAmbiguousCastExpressionPrefixOrInfixCase getAmbiguousCastExpressionPrefixOrInfixCase();

}
