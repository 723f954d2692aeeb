package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * The parameter node; its accessors return its direct children.
 */
public interface JavaScriptParameter extends PsiElement {

  @Nullable
  JavaScriptAssignExpression getAssignExpression();

}
