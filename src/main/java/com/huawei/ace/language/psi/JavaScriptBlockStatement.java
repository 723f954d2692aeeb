/*
 * PSI element whose statement list accessor is nullable, so callers must check it.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface JavaScriptBlockStatement extends PsiElement {

  @Nullable
  JavaScriptStatementList getStatementList();

}
