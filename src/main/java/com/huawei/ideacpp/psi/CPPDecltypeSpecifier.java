/*
 * A decltype specifier node that provides a type and holds an optional expression.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.TypeProvider;

import org.jetbrains.annotations.Nullable;

public interface CPPDecltypeSpecifier extends CPPPsiElement, TypeProvider {

  @Nullable
  CPPExpression getExpression();

}
