/*
 * Using declaration node that declares into the current scope, wrapping one non-null using
 * declaration specifier.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;

import org.jetbrains.annotations.NotNull;

public interface CPPUsingDeclaration extends CPPPsiElement, CurrentScopeSymbolDeclarator {

  @NotNull
  CPPUsingDeclarationSpecifier getUsingDeclarationSpecifier();

}
