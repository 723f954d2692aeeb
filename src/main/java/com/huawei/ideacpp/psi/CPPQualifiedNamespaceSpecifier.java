/*
 * PSI element for a qualified namespace specifier, exposing the identifiers it contains as one
 * list.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPQualifiedNamespaceSpecifier extends CPPPsiElement {

  @NotNull
  List<CPPIdentifier> getIdentifierList();

}
