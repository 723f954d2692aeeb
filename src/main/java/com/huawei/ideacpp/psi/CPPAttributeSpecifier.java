/*
 * Node holding the non-null list of attributes it contains.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPAttributeSpecifier extends CPPPsiElement {

  @NotNull
  List<CPPAttribute> getAttributeList();

}
