/*
 * One array part of an abstract declarator: optional attributes, an optional size expression and
 * any type qualifiers inside the brackets.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPDirectAbstractDeclaratorArray extends CPPPsiElement {

  @Nullable
  CPPAttributeSpecifierSeq getAttributeSpecifierSeq();

  @Nullable
  CPPExpression getExpression();

  @NotNull
  List<CPPTypeQualifier> getTypeQualifierList();

}
