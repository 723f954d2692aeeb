/*
 * A declaration prefix node made of a required identifier and an optional argument list.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPDeclarationPrefix extends CPPPsiElement {

  @Nullable
  CPPArgumentList getArgumentList();

  @NotNull
  CPPIdentifier getIdentifier();

}
