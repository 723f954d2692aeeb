/*
 * A node that groups simple declarations and returns them as a non-null list.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPDeclarationList extends CPPPsiElement {

  @NotNull
  List<CPPSimpleDeclaration> getSimpleDeclarationList();

}
