/*
 * Lambda declarator: template parameters, parameter list, attribute sequence, dynamic exception or
 * noexcept specification and trailing return type, each declared nullable, so callers check every
 * part before using it.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPLambdaDeclarator extends CPPPsiElement {
  @Nullable
  public CPPAttributeSpecifierSeq getAttributeSpecifierSeq();
  @Nullable
  public CPPDynamicExceptionSpecification getDynamicExceptionSpecification();
  @Nullable
  public CPPNoexceptSpecification getNoexceptSpecification();
  @Nullable
  public CPPParameterList getParameterList();
  @Nullable
  public CPPTemplateParameterList getTemplateParameterList();
  @Nullable
  public CPPTrailingReturnType getTrailingReturnType();
}
