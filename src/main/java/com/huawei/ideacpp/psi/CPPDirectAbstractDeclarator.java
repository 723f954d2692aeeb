/*
 * An abstract declarator node that can wrap a nested direct abstract declarator or a pointer
 * abstract declarator. The array parts and parameter lists that follow come back as non-null
 * lists.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPDirectAbstractDeclarator extends CPPPsiElement {

  @Nullable
  CPPDirectAbstractDeclarator getDirectAbstractDeclarator();

  @NotNull
  List<CPPDirectAbstractDeclaratorArray> getDirectAbstractDeclaratorArrayList();

  @NotNull
  List<CPPParametersAndQualifiers> getParametersAndQualifiersList();

  @Nullable
  CPPPointerAbstractDeclarator getPointerAbstractDeclarator();

}
