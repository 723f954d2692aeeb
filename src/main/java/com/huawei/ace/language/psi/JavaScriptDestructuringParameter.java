/*
 * PSI element with three nullable accessors, assign expression, destructuring array and
 * destructuring object; callers null-check each before use.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface JavaScriptDestructuringParameter extends PsiElement {

  @Nullable
  JavaScriptAssignExpression getAssignExpression();

  @Nullable
  JavaScriptDestructuringArray getDestructuringArray();

  @Nullable
  JavaScriptDestructuringObject getDestructuringObject();

}
