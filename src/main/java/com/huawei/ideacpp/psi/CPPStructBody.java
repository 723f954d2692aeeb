/*
 * Struct body node that returns each kind of member as its own list, so alias, function, member,
 * template, using, static assert, empty and bogus declarations and access labels are each reached
 * separately. Every list is declared non-null and is empty when that kind of member is not
 * present.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPStructBody extends CPPPsiElement {

  @NotNull
  List<CPPAliasDeclaration> getAliasDeclarationList();

  @NotNull
  List<CPPBogusDeclaration> getBogusDeclarationList();

  @NotNull
  List<CPPEmptyDeclaration> getEmptyDeclarationList();

  @NotNull
  List<CPPFunctionDefinition> getFunctionDefinitionList();

  @NotNull
  List<CPPStaticAssertDeclaration> getStaticAssertDeclarationList();

  @NotNull
  List<CPPStructAccessSpecifier> getStructAccessSpecifierList();

  @NotNull
  List<CPPStructDeclaration> getStructDeclarationList();

  @NotNull
  List<CPPTemplateDeclaration> getTemplateDeclarationList();

  @NotNull
  List<CPPUsingDeclaration> getUsingDeclarationList();

}
