/*
 * Represents the group of case clauses in a switch body and returns its clauses as a list;
 * visitors of this language are dispatched to visitCaseClauses.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptCaseClause;
import com.huawei.ace.language.psi.JavaScriptCaseClauses;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptCaseClausesImpl extends ASTWrapperPsiElement implements JavaScriptCaseClauses {
  public JavaScriptCaseClausesImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor)
  {
    visitor.visitCaseClauses(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<JavaScriptCaseClause> getCaseClauseList() {
    // Collects only direct children of the clause type, in source order; a switch with no clauses
    // yields an empty list, never null.
    List<JavaScriptCaseClause> list = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptCaseClause.class);
    return list;
  }

}
