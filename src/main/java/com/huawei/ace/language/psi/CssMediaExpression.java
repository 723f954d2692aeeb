/*
 * PSI node for a media expression, which can nest further expressions and contain media features;
 * both lists are non-null.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CssMediaExpression extends PsiElement {

  @NotNull
  List<CssMediaExpression> getMediaExpressionList();

  @NotNull
  List<CssMediaFeature> getMediaFeatureList();

}
