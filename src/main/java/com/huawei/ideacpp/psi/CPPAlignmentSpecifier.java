/*
 * Node holding an expression or a type id; either getter may return null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPAlignmentSpecifier extends CPPPsiElement {

  @Nullable
  CPPExpression getExpression();

  @Nullable
  CPPTypeId getTypeId();

}
