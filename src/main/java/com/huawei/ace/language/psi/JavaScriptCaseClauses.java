/*
 * PSI element grouping case clauses into a non-null list, which may be empty.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface JavaScriptCaseClauses extends PsiElement {

  @NotNull
  List<JavaScriptCaseClause> getCaseClauseList();

}
