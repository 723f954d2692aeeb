/*
 * PSI interface for an explicit instantiation, which wraps one inner declaration of any kind.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

/**
 * Each getter covers one declaration kind and returns null unless the wrapped declaration is of
 * that kind. Callers can find the actual kind by checking which getter gives a non-null result.
 */
public interface CPPExplicitInstantiation extends CPPPsiElement {
  @Nullable
  CPPAliasDeclaration getAliasDeclaration();

  @Nullable
  CPPAsmDefinition getAsmDefinition();

  @Nullable
  CPPAttributeDeclaration getAttributeDeclaration();

  @Nullable
  CPPBogusDeclaration getBogusDeclaration();

  @Nullable
  CPPEmptyDeclaration getEmptyDeclaration();

  /**
   * Returning its own type allows explicit instantiations to nest.
   */
  @Nullable
  CPPExplicitInstantiation getExplicitInstantiation();

  @Nullable
  CPPExplicitSpecialization getExplicitSpecialization();

  @Nullable
  CPPFunctionDefinition getFunctionDefinition();

  @Nullable
  CPPLinkageSpecification getLinkageSpecification();

  @Nullable
  CPPMacroishDeclaration getMacroishDeclaration();

  @Nullable
  CPPNamespaceAliasDefinition getNamespaceAliasDefinition();

  @Nullable
  CPPNamespaceDefinition getNamespaceDefinition();

  @Nullable
  CPPOpaqueEnumDeclaration getOpaqueEnumDeclaration();

  @Nullable
  CPPSimpleDeclaration getSimpleDeclaration();

  @Nullable
  CPPStaticAssertDeclaration getStaticAssertDeclaration();

  @Nullable
  CPPTemplateDeclaration getTemplateDeclaration();

  @Nullable
  CPPUsingDeclaration getUsingDeclaration();

  @Nullable
  CPPUsingDirective getUsingDirective();

}
