/*
 * A designator node with an optional bracketed expression or an optional member identifier.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPDesignator extends CPPPsiElement {

  @Nullable
  CPPExpression getExpression();

  @Nullable
  CPPIdentifier getIdentifier();

}
