/*
 * Node holding a non-null, possibly empty list of ambiguous identifiers.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPAmbiguousDeclOrMultiply extends CPPPsiElement {

  @NotNull
  List<CPPAmbiguousIdentifier> getAmbiguousIdentifierList();

}
