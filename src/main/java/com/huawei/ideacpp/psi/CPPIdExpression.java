/*
 * Identifier expression that is also a renamable named element. Each name form (plain identifier,
 * qualified id, template id, destructor id, conversion function id, operator id, literal operator
 * id) has its own nullable getter, so callers must test each one for null.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.Nullable;

public interface CPPIdExpression extends CPPExpression, CPPNamedElement, PsiNamedElement {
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
  public CPPQualifiedId getQualifiedId();
  @Nullable
  public CPPTemplateId getTemplateId();
}
