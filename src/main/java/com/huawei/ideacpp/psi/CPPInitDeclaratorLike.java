/*
 * Element exposing a direct declarator and a pointer declarator, both nullable, with the same
 * getter signatures as the init declarator.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPInitDeclaratorLike extends CPPPsiElement {
  @Nullable
  public CPPDirectDeclarator getDirectDeclarator();
  @Nullable
  public CPPPointerDeclarator getPointerDeclarator();
}
