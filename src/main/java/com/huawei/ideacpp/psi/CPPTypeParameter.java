/*
 * Template type parameter node that acts as a declarator and as a named, symbolic element. Its
 * identifier token, type id, id expression and nested template parameter list are all nullable.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.Declarator;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.symbol.SymbolicElement;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface CPPTypeParameter extends CPPPsiElement, Declarator, CPPNamedElement, SymbolicElement {

  @Nullable
  CPPIdExpression getIdExpression();

  @Nullable
  CPPTemplateParameterList getTemplateParameterList();

  @Nullable
  CPPTypeId getTypeId();

  /**
   * Raw name token rather than a typed identifier node; callers must handle null.
   */
  @Nullable
  PsiElement getIdent();

}
