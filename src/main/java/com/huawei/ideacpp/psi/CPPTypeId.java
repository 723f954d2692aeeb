/*
 * Type id node and type provider, reached from casts, template arguments and type id lists. Its
 * specifiers come back per kind as non-null lists, which may be empty, next to an optional
 * abstract declarator.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.TypeProvider;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPTypeId extends CPPPsiElement, TypeProvider {

  /**
   * Nullable, so the type may be given by the specifier lists alone.
   */
  @Nullable
  CPPAbstractDeclarator getAbstractDeclarator();

  @NotNull
  List<CPPAttributeSpecifierSeq> getAttributeSpecifierSeqList();

  @NotNull
  List<CPPBuiltinType> getBuiltinTypeList();

  @NotNull
  List<CPPDecltypeSpecifier> getDecltypeSpecifierList();

  @NotNull
  List<CPPElaboratedTypeSpecifier> getElaboratedTypeSpecifierList();

  @NotNull
  List<CPPEnumSpecifier> getEnumSpecifierList();

  @NotNull
  List<CPPMemorySpaceQualifier> getMemorySpaceQualifierList();

  @NotNull
  List<CPPNamedType> getNamedTypeList();

  /**
   * Struct and enum specifiers can appear here, unlike in CPPTrailingTypeSpecifierSeq, which has
   * no such lists.
   */
  @NotNull
  List<CPPStructSpecifier> getStructSpecifierList();

  @NotNull
  List<CPPTypeQualifier> getTypeQualifierList();

  @NotNull
  List<CPPTypenameSpecifier> getTypenameSpecifierList();

}
