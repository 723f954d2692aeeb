/*
 * Member declaration inside a struct that declares its symbols into the current scope. The
 * attributes, the specifiers and the target specifier may each be null, and the declarators come
 * as a list that may be empty.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPStructDeclaration extends CPPPsiElement, CurrentScopeSymbolDeclarator {

  @Nullable
  CPPAttributeSpecifierSeq getAttributeSpecifierSeq();

  @Nullable
  CPPDeclarationSpecifiers getDeclarationSpecifiers();

  @NotNull
  List<CPPStructDeclarator> getStructDeclaratorList();

  @Nullable
  CPPTargetSpecifier getTargetSpecifier();

}
