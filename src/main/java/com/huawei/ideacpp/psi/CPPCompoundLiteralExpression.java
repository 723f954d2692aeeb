/*
 * Compound literal that pairs a required type name with a required initializer list.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;

public interface CPPCompoundLiteralExpression extends CPPExpression {

  @NotNull
  CPPInitializerList getInitializerList();

  @NotNull
  CPPTypeName getTypeName();

}
