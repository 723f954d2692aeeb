/*
 * PSI node whose getters each return one possible child shape (direct, non-pointer pack, pointer,
 * pointer pack, trailing return type), or null when absent.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPAbstractDeclarator extends CPPPsiElement {

  @Nullable
  CPPDirectAbstractDeclarator getDirectAbstractDeclarator();

  @Nullable
  CPPNonPointerAbstractPackDeclarator getNonPointerAbstractPackDeclarator();

  @Nullable
  CPPPointerAbstractDeclarator getPointerAbstractDeclarator();

  @Nullable
  CPPPointerAbstractPackDeclarator getPointerAbstractPackDeclarator();

  @Nullable
  CPPTrailingReturnType getTrailingReturnType();

}
