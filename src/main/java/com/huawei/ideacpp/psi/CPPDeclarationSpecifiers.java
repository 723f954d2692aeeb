/*
 * Holds the specifier sequence in front of a declarator. Attributes, builtin type words, function
 * specifiers, storage classes and type qualifiers come back as lists, and every other specifier
 * kind comes back singly and may be null. It also answers storage class queries and declares
 * symbols in the current scope.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.StorageClassSpecifierTokenTypes;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPDeclarationSpecifiers extends CPPPsiElement, StorageClassSpecifierTokenTypes, CurrentScopeSymbolDeclarator {

  @NotNull
  List<CPPAttributeSpecifierSeq> getAttributeSpecifierSeqList();

  @NotNull
  List<CPPBuiltinType> getBuiltinTypeList();

  @Nullable
  CPPDecltypeSpecifier getDecltypeSpecifier();

  @Nullable
  CPPElaboratedTypeSpecifier getElaboratedTypeSpecifier();

  @Nullable
  CPPEnumSpecifier getEnumSpecifier();

  @NotNull
  List<CPPFunctionSpecifier> getFunctionSpecifierList();

  @Nullable
  CPPMemorySpaceQualifier getMemorySpaceQualifier();

  /**
   * SimplishDeclarator.typeFromSpecifiers checks this one first, before the struct, decltype and
   * builtin specifiers, so a named type decides the base type when it is present.
   */
  @Nullable
  CPPNamedType getNamedType();

  @NotNull
  List<CPPStorageClassSpecifier> getStorageClassSpecifierList();

  @Nullable
  CPPStructSpecifier getStructSpecifier();

  @NotNull
  List<CPPTypeQualifier> getTypeQualifierList();

  @Nullable
  CPPTypenameSpecifier getTypenameSpecifier();

}
