/*
 * Node holding a non-null list of identifier children.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPAttributeScopedToken extends CPPPsiElement {

  @NotNull
  List<CPPIdentifier> getIdentifierList();

}
