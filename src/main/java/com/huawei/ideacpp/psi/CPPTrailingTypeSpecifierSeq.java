/*
 * Sequence of trailing type specifiers, grouped by kind into separate lists: attributes, builtin
 * types, decltype, elaborated types, memory space qualifiers, named types, type qualifiers and
 * typename specifiers. Each list is declared non-null and is empty when that kind is absent.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPTrailingTypeSpecifierSeq extends CPPPsiElement {

  @NotNull
  List<CPPAttributeSpecifierSeq> getAttributeSpecifierSeqList();

  @NotNull
  List<CPPBuiltinType> getBuiltinTypeList();

  @NotNull
  List<CPPDecltypeSpecifier> getDecltypeSpecifierList();

  @NotNull
  List<CPPElaboratedTypeSpecifier> getElaboratedTypeSpecifierList();

  @NotNull
  List<CPPMemorySpaceQualifier> getMemorySpaceQualifierList();

  @NotNull
  List<CPPNamedType> getNamedTypeList();

  @NotNull
  List<CPPTypeQualifier> getTypeQualifierList();

  @NotNull
  List<CPPTypenameSpecifier> getTypenameSpecifierList();

}
