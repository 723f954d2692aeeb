/*
 * Static assertion declaration node; its expressions come back as one list, which may be empty.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPStaticAssertDeclaration extends CPPPsiElement {

  @NotNull
  List<CPPExpression> getExpressionList();

}
