/*
 * Macro argument node that can hold type parts, a compound statement, an initializer list or a
 * pointer abstract declarator. Type pieces such as builtin, named, enum, struct and typename
 * types, decltype specifiers, qualifiers and attribute sequences come as not-null lists, while the
 * compound statement, initializer list and pointer abstract declarator are single nullable
 * children that callers must check.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPMacroArgument extends CPPPsiElement {
  @NotNull
  public List<CPPAttributeSpecifierSeq> getAttributeSpecifierSeqList();
  @NotNull
  public List<CPPBuiltinType> getBuiltinTypeList();
  @Nullable
  public CPPCompoundStatement getCompoundStatement();
  @NotNull
  public List<CPPDecltypeSpecifier> getDecltypeSpecifierList();
  @NotNull
  public List<CPPElaboratedTypeSpecifier> getElaboratedTypeSpecifierList();
  @NotNull
  public List<CPPEnumSpecifier> getEnumSpecifierList();
  @Nullable
  public CPPInitializerList getInitializerList();
  @NotNull
  public List<CPPMemorySpaceQualifier> getMemorySpaceQualifierList();
  @NotNull
  public List<CPPNamedType> getNamedTypeList();
  @Nullable
  public CPPPointerAbstractDeclarator getPointerAbstractDeclarator();
  @NotNull
  public List<CPPStructSpecifier> getStructSpecifierList();
  @NotNull
  public List<CPPTypeQualifier> getTypeQualifierList();
  @NotNull
  public List<CPPTypenameSpecifier> getTypenameSpecifierList();
}
