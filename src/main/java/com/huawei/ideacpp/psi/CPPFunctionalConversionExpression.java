/*
 * Functional-style conversion expression: a required argument list plus a type given by nullable
 * builtin, decltype or named type getters.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPFunctionalConversionExpression extends CPPExpression {
  @NotNull
  public CPPArgumentList getArgumentList();
  @Nullable
  public CPPBuiltinType getBuiltinType();
  @Nullable
  public CPPDecltypeSpecifier getDecltypeSpecifier();
  @Nullable
  public CPPNamedType getNamedType();
}
