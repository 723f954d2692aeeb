/*
 * Template id node whose head may be a literal operator id, an operator function id or a simple
 * template id, each nullable, with an optional argument list.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPTemplateId extends CPPPsiElement {

  @Nullable
  CPPLiteralOperatorId getLiteralOperatorId();

  @Nullable
  CPPOperatorFunctionId getOperatorFunctionId();

  @Nullable
  CPPSimpleTemplateId getSimpleTemplateId();

  @Nullable
  CPPTemplateArgumentList getTemplateArgumentList();

}
