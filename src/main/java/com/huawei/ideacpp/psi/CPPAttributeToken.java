/*
 * Attribute name node holding a scoped token or a plain identifier; either may be null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPAttributeToken extends CPPPsiElement {

  @Nullable
  CPPAttributeScopedToken getAttributeScopedToken();

  @Nullable
  CPPIdentifier getIdentifier();

}
