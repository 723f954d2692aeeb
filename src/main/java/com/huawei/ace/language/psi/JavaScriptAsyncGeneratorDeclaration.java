/*
 * PSI element, not an expression, whose block statement is declared never null while its formal
 * parameter list may be null.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JavaScriptAsyncGeneratorDeclaration extends PsiElement {

  @NotNull
  JavaScriptBlockStatement getBlockStatement();

  @Nullable
  JavaScriptFormalParameterList getFormalParameterList();

}
