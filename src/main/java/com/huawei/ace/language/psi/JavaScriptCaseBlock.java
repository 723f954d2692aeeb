/*
 * PSI element with a non-null, possibly empty list of case clause groups and an optional default
 * clause that callers must null-check.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JavaScriptCaseBlock extends PsiElement {

  @NotNull
  List<JavaScriptCaseClauses> getCaseClausesList();

  @Nullable
  JavaScriptDefaultClause getDefaultClause();

}
