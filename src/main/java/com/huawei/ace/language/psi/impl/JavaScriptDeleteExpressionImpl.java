/*
 * Wraps a delete-expression AST node as a PSI element. It dispatches visitors to their
 * delete-expression callback and exposes the operand found among its direct children.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptDeleteExpression;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptDeleteExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptDeleteExpression {
  public JavaScriptDeleteExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitDeleteExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Language visitors get visitDeleteExpression, and others fall back to the superclass's
    // generic accept.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public JavaScriptExpression getExpression() {
    // Yields the first direct expression child, or null if the node has none. Expressions nested
    // deeper are not searched.
    return findChildByClass(JavaScriptExpression.class);
  }

}
