/*
 * PSI element pairing a never-null expression with a statement list that may be null.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JavaScriptCaseClause extends PsiElement {

  @NotNull
  JavaScriptExpression getExpression();

  @Nullable
  JavaScriptStatementList getStatementList();

}
