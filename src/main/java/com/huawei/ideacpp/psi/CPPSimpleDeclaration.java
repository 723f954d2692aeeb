/*
 * Simple declaration node that also declares symbols into its current scope through
 * CurrentScopeSymbolDeclarator.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPSimpleDeclaration extends CPPPsiElement, CurrentScopeSymbolDeclarator {

  @Nullable
  CPPAttributeSpecifierSeq getAttributeSpecifierSeq();

  @Nullable
  CPPDeclarationPrefix getDeclarationPrefix();

  /**
   * Declared non-null, unlike the other children here, which may each be absent and come back as
   * null.
   */
  @NotNull
  CPPDeclarationSpecifiers getDeclarationSpecifiers();

  /**
   * Null when the declaration names no declarators, so callers must check before walking the list.
   */
  @Nullable
  CPPInitDeclaratorList getInitDeclaratorList();

  @Nullable
  CPPTargetSpecifier getTargetSpecifier();

}
