package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * The expression statement node; its accessors return its direct children.
 */
public interface JavaScriptExpressionStatement extends PsiElement {

  @NotNull
  JavaScriptExpression getExpression();

}
