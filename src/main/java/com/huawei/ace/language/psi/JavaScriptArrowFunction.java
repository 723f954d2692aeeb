/*
 * PSI element whose parameter list, assign expression and block statement accessors are all
 * nullable, so callers must check each one.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface JavaScriptArrowFunction extends PsiElement {

  @Nullable
  JavaScriptArrowParameterList getArrowParameterList();

  @Nullable
  JavaScriptAssignExpression getAssignExpression();

  @Nullable
  JavaScriptBlockStatement getBlockStatement();

}
