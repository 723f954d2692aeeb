/*
 * PSI interface for a single enumerator inside an enum body.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.stub.CPPEnumeratorStub;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPEnumerator extends CPPPsiElement, CPPNamedElement, CurrentScopeSymbolDeclarator, NavigatablePsiElement, PsiNamedElement, StubBasedPsiElement<CPPEnumeratorStub> {
  /**
   * Null when the enumerator has no explicit value expression; the identifier is always present.
   */
  @Nullable
  CPPExpression getExpression();

  @NotNull
  CPPIdentifier getIdentifier();

}
