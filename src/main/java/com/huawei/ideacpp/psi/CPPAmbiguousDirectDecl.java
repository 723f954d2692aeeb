/*
 * Node pairing a required ambiguous identifier with an argument list that may be null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPAmbiguousDirectDecl extends CPPPsiElement {

  @NotNull
  CPPAmbiguousIdentifier getAmbiguousIdentifier();

  @Nullable
  CPPArgumentList getArgumentList();

}
