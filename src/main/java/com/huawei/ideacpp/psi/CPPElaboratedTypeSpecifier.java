/*
 * An elaborated type specifier with optional attributes. Its name parts come back in two separate
 * lists: plain identifiers and simple template ids.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPElaboratedTypeSpecifier extends CPPPsiElement {

  @Nullable
  CPPAttributeSpecifierSeq getAttributeSpecifierSeq();

  @NotNull
  List<CPPIdentifier> getIdentifierList();

  @NotNull
  List<CPPSimpleTemplateId> getSimpleTemplateIdList();

}
