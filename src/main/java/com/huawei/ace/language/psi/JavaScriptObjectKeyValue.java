package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * The object key value node; its accessors return its direct children.
 */
public interface JavaScriptObjectKeyValue extends PsiElement {

  @NotNull
  JavaScriptExpression getExpression();

  @NotNull
  JavaScriptKey getKey();

}
