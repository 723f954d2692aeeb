/*
 * Node with a required direct part and a required raw identifier token, an optional argument list,
 * braced initializer and expression, and a non-null list of indexers that may be empty.
 */
package com.huawei.ideacpp.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPAmbiguousDeclOrFunction extends CPPPsiElement {

  @NotNull
  CPPAmbiguousDirectDecl getAmbiguousDirectDecl();

  @Nullable
  CPPArgumentList getArgumentList();

  @Nullable
  CPPBracedInitList getBracedInitList();

  @Nullable
  CPPExpression getExpression();

  @NotNull
  List<CPPIndexer> getIndexerList();

  @NotNull
  PsiElement getIdent();

}
