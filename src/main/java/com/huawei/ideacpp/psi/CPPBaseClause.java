/*
 * Node holding the non-null list of its base specifiers.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPBaseClause extends CPPPsiElement {

  @NotNull
  List<CPPBaseSpecifier> getBaseSpecifierList();

}
