/*
 * Named node made of an optional decltype specifier plus lists of identifiers and simple template
 * ids, where each list is non-null and empty when there are none.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.symbol.CPPNamedElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPClassOrDecltype extends CPPPsiElement, CPPNamedElement {

  @Nullable
  CPPDecltypeSpecifier getDecltypeSpecifier();

  @NotNull
  List<CPPIdentifier> getIdentifierList();

  @NotNull
  List<CPPSimpleTemplateId> getSimpleTemplateIdList();

}
