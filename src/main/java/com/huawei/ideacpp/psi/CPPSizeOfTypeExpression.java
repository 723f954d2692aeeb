/*
 * Node for sizeof over a type; its type name child is declared non-null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;

public interface CPPSizeOfTypeExpression extends CPPExpression {

  @NotNull
  CPPTypeName getTypeName();

}
