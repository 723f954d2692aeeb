/*
 * PSI element type, not itself an expression, that exposes a non-null list of expressions.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface JavaScriptArgumentList extends PsiElement {

  @NotNull
  List<JavaScriptExpression> getExpressionList();

}
