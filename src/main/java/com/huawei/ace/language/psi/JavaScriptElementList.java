/*
 * PSI element exposing elisions and expressions as two separate non-null lists, either of which
 * may be empty.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface JavaScriptElementList extends PsiElement {

  @NotNull
  List<JavaScriptElision> getElisionList();

  @NotNull
  List<JavaScriptExpression> getExpressionList();

}
