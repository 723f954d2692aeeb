/*
 * One base entry with a required class-or-decltype target, plus an access specifier and an
 * attribute sequence that may each be null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPBaseSpecifier extends CPPPsiElement {

  @Nullable
  CPPAccessSpecifier getAccessSpecifier();

  @Nullable
  CPPAttributeSpecifierSeq getAttributeSpecifierSeq();

  @NotNull
  CPPClassOrDecltype getClassOrDecltype();

}
