/*
 * The other reading of an ambiguous cast, with both an identifier and an expression required.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;

public interface CPPAmbiguousCastExpressionPrefixOrInfixCase extends CPPPsiElement {

  @NotNull
  CPPExpression getExpression();

  @NotNull
  CPPIdentifier getIdentifier();

}
