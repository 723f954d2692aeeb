/*
 * Typename specifier node that provides a type and a name, built from lists of identifiers and
 * simple template ids, either of which may be empty.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.TypeProvider;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPTypenameSpecifier extends CPPPsiElement, TypeProvider, CPPNamedElement {

  @NotNull
  List<CPPIdentifier> getIdentifierList();

  @NotNull
  List<CPPSimpleTemplateId> getSimpleTemplateIdList();

}
