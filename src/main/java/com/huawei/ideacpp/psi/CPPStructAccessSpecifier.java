/*
 * Access specifier label inside a struct body, wrapping one non-null CPPAccessSpecifier child.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;

public interface CPPStructAccessSpecifier extends CPPPsiElement {

  @NotNull
  CPPAccessSpecifier getAccessSpecifier();

}
