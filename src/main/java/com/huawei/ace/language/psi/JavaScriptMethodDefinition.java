package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * The method definition node; its accessors return its direct children.
 */
public interface JavaScriptMethodDefinition extends PsiElement {

  @Nullable
  JavaScriptAsyncMethod getAsyncMethod();

  @Nullable
  JavaScriptBlockStatement getBlockStatement();

  @Nullable
  JavaScriptFormalParameterList getFormalParameterList();

}
