/*
 * Linkage specification block that implements the current-scope symbol declarator interface. Its
 * nested declarations are grouped by kind, one not-null list for each of eighteen declaration
 * kinds, so source order across kinds is not kept by these getters. The linkage string is the only
 * single-valued part and is nullable, so callers must not assume it exists.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPLinkageSpecification extends CPPPsiElement, CurrentScopeSymbolDeclarator {
  @NotNull
  public List<CPPAliasDeclaration> getAliasDeclarationList();
  @NotNull
  public List<CPPAsmDefinition> getAsmDefinitionList();
  @NotNull
  public List<CPPAttributeDeclaration> getAttributeDeclarationList();
  @NotNull
  public List<CPPBogusDeclaration> getBogusDeclarationList();
  @NotNull
  public List<CPPEmptyDeclaration> getEmptyDeclarationList();
  @NotNull
  public List<CPPExplicitInstantiation> getExplicitInstantiationList();
  @NotNull
  public List<CPPExplicitSpecialization> getExplicitSpecializationList();
  @NotNull
  public List<CPPFunctionDefinition> getFunctionDefinitionList();
  /**
   * Nested linkage specifications appear in this list, so a walk over every declaration inside one
   * must recurse through it.
   */
  @NotNull
  public List<CPPLinkageSpecification> getLinkageSpecificationList();
  @Nullable
  public CPPLinkageString getLinkageString();
  @NotNull
  public List<CPPMacroishDeclaration> getMacroishDeclarationList();
  @NotNull
  public List<CPPNamespaceAliasDefinition> getNamespaceAliasDefinitionList();
  @NotNull
  public List<CPPNamespaceDefinition> getNamespaceDefinitionList();
  @NotNull
  public List<CPPOpaqueEnumDeclaration> getOpaqueEnumDeclarationList();
  @NotNull
  public List<CPPSimpleDeclaration> getSimpleDeclarationList();
  @NotNull
  public List<CPPStaticAssertDeclaration> getStaticAssertDeclarationList();
  @NotNull
  public List<CPPTemplateDeclaration> getTemplateDeclarationList();
  @NotNull
  public List<CPPUsingDeclaration> getUsingDeclarationList();
  @NotNull
  public List<CPPUsingDirective> getUsingDirectiveList();
}
