/*
 * PSI element, not an expression, with a never-null block statement and a nullable formal
 * parameter list.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JavaScriptAsyncMethod extends PsiElement {

  @NotNull
  JavaScriptBlockStatement getBlockStatement();

  @Nullable
  JavaScriptFormalParameterList getFormalParameterList();

}
