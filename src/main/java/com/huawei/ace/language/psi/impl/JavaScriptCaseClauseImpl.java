/*
 * Wraps a parsed case clause node as a PSI element, exposing its test expression and statement
 * list by searching the node's direct children and routing visitors through double dispatch.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptCaseClause;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptStatementList;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptCaseClauseImpl extends ASTWrapperPsiElement implements JavaScriptCaseClause {
  public JavaScriptCaseClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor)
  {
    visitor.visitCaseClause(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other visitors lack visitCaseClause, so they get the platform's generic element handling
    // instead.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public JavaScriptExpression getExpression() {
    // Takes the first expression child and fails outright if there is none, which keeps the
    // @NotNull promise.
    JavaScriptExpression childByClass = findNotNullChildByClass(JavaScriptExpression.class);
    return childByClass;
  }

  @Nullable
  public JavaScriptStatementList getStatementList() {
    return findChildByClass(JavaScriptStatementList.class);
  }

}
