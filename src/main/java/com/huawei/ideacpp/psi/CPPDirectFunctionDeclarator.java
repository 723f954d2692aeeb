/*
 * A function declarator node with a required name and, optionally, an identifier list or
 * parameters with their qualifiers.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPDirectFunctionDeclarator extends CPPPsiElement {

  @NotNull
  CPPIdExpression getIdExpression();

  @Nullable
  CPPIdentifierList getIdentifierList();

  @Nullable
  CPPParametersAndQualifiers getParametersAndQualifiers();

}
