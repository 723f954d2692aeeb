/*
 * A conversion function name node whose declaration specifiers are always present, followed by any
 * pointer operators returned as a list.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPConversionFunctionId extends CPPPsiElement {

  @NotNull
  CPPDeclarationSpecifiers getDeclarationSpecifiers();

  @NotNull
  List<CPPPointerOperator> getPointerOperatorList();

}
