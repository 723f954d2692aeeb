/*
 * Sequence node split into three non-null lists by kind (alignment specifiers, attribute
 * specifiers and legacy attribute specifiers); any of them may be empty.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPAttributeSpecifierSeq extends CPPPsiElement {

  @NotNull
  List<CPPAlignmentSpecifier> getAlignmentSpecifierList();

  @NotNull
  List<CPPAttributeSpecifier> getAttributeSpecifierList();

  @NotNull
  List<CPPLegacyAttributeSpecifier> getLegacyAttributeSpecifierList();

}
