/*
 * Lambda expression treated as an expression, a declarator, a function-like definition and a
 * scope, with nullable capture and declarator parts.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.Declarator;
import com.huawei.ideacpp.psi.query.FunctionishDefinition;
import com.huawei.ideacpp.psi.symbol.Scope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPLambdaExpression extends CPPExpression, Declarator, FunctionishDefinition, Scope {
  /**
   * Narrows the inherited getter to not-null, so unlike a function definition a lambda body can be
   * used without a null check.
   */
  @Override
  @NotNull
  public CPPCompoundStatement getCompoundStatement();
  @Nullable
  public CPPLambdaCapture getLambdaCapture();
  @Nullable
  public CPPLambdaDeclarator getLambdaDeclarator();
}
