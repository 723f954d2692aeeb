/*
 * Attribute node with a required attribute token and an argument clause that may be null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPAttribute extends CPPPsiElement {

  @Nullable
  CPPAttributeArgumentClause getAttributeArgumentClause();

  @NotNull
  CPPAttributeToken getAttributeToken();

}
