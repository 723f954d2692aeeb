/*
 * Capture node that declares and names a symbol in the current scope. It holds an identifier, an
 * expression and a braced initializer, each null when absent, plus a non-null list of macro
 * arguments that may be empty.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.Declarator;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;
import com.huawei.ideacpp.psi.symbol.SymbolicElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPCapture extends CPPPsiElement, Declarator, CPPNamedElement, CurrentScopeSymbolDeclarator, SymbolicElement {

  @Nullable
  CPPBracedInitList getBracedInitList();

  @Nullable
  CPPExpression getExpression();

  @Nullable
  CPPIdentifier getIdentifier();

  @NotNull
  List<CPPMacroArgument> getMacroArgumentList();

}
