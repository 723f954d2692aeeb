package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * The key node; its accessors return its direct children.
 */
public interface JavaScriptKey extends PsiElement {

  @Nullable
  JavaScriptIdentifierName getIdentifierName();

  @Nullable
  JavaScriptStringLiteral getStringLiteral();

}
