/*
 * Declarator inside a declaration that may carry an initializer given as a braced list, an
 * expression or an initializer list, each nullable, or as macro arguments in a not-null list. It
 * is stub-based with its own stub type and also acts as a named, navigatable symbol.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.Functionish;
import com.huawei.ideacpp.psi.query.SimplishDeclarator;
import com.huawei.ideacpp.psi.stub.CPPInitDeclaratorStub;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.symbol.SymbolicElement;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.StubBasedPsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPInitDeclarator extends CPPPsiElement, Functionish, SimplishDeclarator, CPPNamedElement, SymbolicElement, NavigatablePsiElement, PsiNamedElement, StubBasedPsiElement<CPPInitDeclaratorStub> {
  @Nullable
  public CPPBracedInitList getBracedInitList();
  /**
   * Marked as overriding a getter from a query supertype; the result stays nullable, as does the
   * pointer declarator getter below.
   */
  @Override
  @Nullable
  public CPPDirectDeclarator getDirectDeclarator();
  @Nullable
  public CPPExpression getExpression();
  @Nullable
  public CPPInitializerList getInitializerList();
  @NotNull
  public List<CPPMacroArgument> getMacroArgumentList();
  @Override
  @Nullable
  public CPPPointerDeclarator getPointerDeclarator();
}
