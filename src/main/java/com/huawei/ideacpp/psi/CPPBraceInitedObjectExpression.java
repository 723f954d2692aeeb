/*
 * Expression wrapper around exactly one required brace-initialized object node.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;

public interface CPPBraceInitedObjectExpression extends CPPExpression {

  @NotNull
  CPPBraceInitedObject getBraceInitedObject();

}
