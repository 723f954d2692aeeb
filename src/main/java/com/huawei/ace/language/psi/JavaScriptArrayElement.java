/*
 * PSI element offering two nullable accessors, a rest part and an assign expression.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface JavaScriptArrayElement extends PsiElement {

  @Nullable
  JavaScriptArrayElementRest getArrayElementRest();

  @Nullable
  JavaScriptAssignExpression getAssignExpression();

}
