/*
 * Sequence of identifier elements, returned through a single not-null list getter.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPIdentifierList extends CPPPsiElement {
  @NotNull
  public List<CPPIdentifier> getIdentifierList();
}
