package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * The initializer node; its accessors return its direct children.
 */
public interface JavaScriptInitializer extends PsiElement {

  @NotNull
  JavaScriptAssignExpression getAssignExpression();

}
