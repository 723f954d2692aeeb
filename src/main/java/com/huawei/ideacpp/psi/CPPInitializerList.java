/*
 * Initializer list whose entries are split by kind into four not-null lists (braced lists,
 * designations, expressions, nested initializer lists), so source order across kinds is not kept
 * by these getters.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPInitializerList extends CPPPsiElement {
  @NotNull
  public List<CPPBracedInitList> getBracedInitListList();
  @NotNull
  public List<CPPDesignation> getDesignationList();
  @NotNull
  public List<CPPExpression> getExpressionList();
  @NotNull
  public List<CPPInitializerList> getInitializerListList();
}
