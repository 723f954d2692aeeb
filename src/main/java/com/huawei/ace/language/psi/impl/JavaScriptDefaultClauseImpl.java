/*
 * Wraps a switch default-clause AST node as a PSI element. It routes visitors to their
 * default-clause callback and exposes the clause's statement list, which is looked up among its
 * children when asked for.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptDefaultClause;
import com.huawei.ace.language.psi.JavaScriptStatementList;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptDefaultClauseImpl extends ASTWrapperPsiElement implements JavaScriptDefaultClause {
  public JavaScriptDefaultClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitDefaultClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The typed callback runs only when the visitor is a JavaScriptVisitor, and other visitors use
    // the superclass path.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public JavaScriptStatementList getStatementList() {
    // Returns the first direct child that is a statement list, or null when none is present, so
    // callers must handle a clause with no body.
    return findChildByClass(JavaScriptStatementList.class);
  }

}
