/*
 * A designation node that returns its designators as a non-null list.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPDesignation extends CPPPsiElement {

  @NotNull
  List<CPPDesignator> getDesignatorList();

}
