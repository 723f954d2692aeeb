/*
 * PSI node for one media query, with an optional single expression and an optional expression
 * list.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface CssMediaQuery extends PsiElement {

  @Nullable
  CssMediaExpression getMediaExpression();

  @Nullable
  CssMediaExpressionList getMediaExpressionList();

}
