/*
 * Named declaration node with a required identifier and an optional attribute sequence and type
 * id; it also acts as a CurrentScopeSymbolDeclarator.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPAliasDeclaration extends CPPPsiElement, CPPNamedElement, CurrentScopeSymbolDeclarator {

  @Nullable
  CPPAttributeSpecifierSeq getAttributeSpecifierSeq();

  @NotNull
  CPPIdentifier getIdentifier();

  @Nullable
  CPPTypeId getTypeId();

}
