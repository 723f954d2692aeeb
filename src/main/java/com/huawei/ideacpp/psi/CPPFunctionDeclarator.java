/*
 * PSI interface for a function declarator, with a direct or pointer form and an optional trailing
 * return type.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPFunctionDeclarator extends CPPPsiElement {
  @Nullable
  CPPDirectFunctionDeclarator getDirectFunctionDeclarator();

  @Nullable
  CPPPointerFunctionDeclarator getPointerFunctionDeclarator();

  @Nullable
  CPPTrailingReturnType getTrailingReturnType();

}
