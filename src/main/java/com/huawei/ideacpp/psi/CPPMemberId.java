/*
 * Member name inside a member expression, usable as a named element. Like the id expression it has
 * one nullable getter per name form, plus a pseudo-destructor name, so callers check each getter
 * for null.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.symbol.CPPNamedElement;

import org.jetbrains.annotations.Nullable;

public interface CPPMemberId extends CPPPsiElement, CPPNamedElement {
  @Nullable
  public CPPConversionFunctionId getConversionFunctionId();
  @Nullable
  public CPPDestructorId getDestructorId();
  @Nullable
  public CPPIdentifier getIdentifier();
  @Nullable
  public CPPLiteralOperatorId getLiteralOperatorId();
  @Nullable
  public CPPOperatorFunctionId getOperatorFunctionId();
  @Nullable
  public CPPPseudoDestructorName getPseudoDestructorName();
  @Nullable
  public CPPQualifiedId getQualifiedId();
  @Nullable
  public CPPTemplateId getTemplateId();
}
