/*
 * Legacy attribute specifier carrying an argument list that is declared nullable.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPLegacyAttributeSpecifier extends CPPPsiElement {
  @Nullable
  public CPPArgumentList getArgumentList();
}
