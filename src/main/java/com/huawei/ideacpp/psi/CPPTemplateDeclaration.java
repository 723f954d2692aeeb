/*
 * Template declaration node that is named, symbolic and declares into the current scope. Its
 * parameter list is declared non-null, while the templated entity is reached through four nullable
 * getters: alias, function definition, opaque enum or simple declaration.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;
import com.huawei.ideacpp.psi.symbol.SymbolicElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPTemplateDeclaration extends CPPPsiElement, CPPNamedElement, CurrentScopeSymbolDeclarator, SymbolicElement {

  @Nullable
  CPPAliasDeclaration getAliasDeclaration();

  @Nullable
  CPPFunctionDefinition getFunctionDefinition();

  @Nullable
  CPPOpaqueEnumDeclaration getOpaqueEnumDeclaration();

  @Nullable
  CPPSimpleDeclaration getSimpleDeclaration();

  @NotNull
  CPPTemplateParameterList getTemplateParameterList();

}
