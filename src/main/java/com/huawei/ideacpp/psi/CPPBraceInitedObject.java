/*
 * Node for a brace-initialized object whose type part may be builtin, decltype, named or typename;
 * every getter may return null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPBraceInitedObject extends CPPPsiElement {

  @Nullable
  CPPBracedInitList getBracedInitList();

  @Nullable
  CPPBuiltinType getBuiltinType();

  @Nullable
  CPPDecltypeSpecifier getDecltypeSpecifier();

  @Nullable
  CPPNamedType getNamedType();

  @Nullable
  CPPTypenameSpecifier getTypenameSpecifier();

}
