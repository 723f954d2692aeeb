package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * The finally block node; its accessors return its direct children.
 */
public interface JavaScriptFinallyBlock extends PsiElement {

  @NotNull
  JavaScriptBlockStatement getBlockStatement();

}
