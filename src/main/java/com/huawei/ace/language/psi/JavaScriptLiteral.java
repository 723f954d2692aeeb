package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * The literal node; its accessors return its direct children.
 */
public interface JavaScriptLiteral extends PsiElement {

  @Nullable
  JavaScriptExpression getExpression();

}
