package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The function declaration node; its accessors return its direct children.
 */
public interface JavaScriptFunctionDeclaration extends PsiElement {

  @NotNull
  JavaScriptBlockStatement getBlockStatement();

  @Nullable
  JavaScriptParameterList getParameterList();

}
