/*
 * PSI element for a new-expression that dispatches visitors to visitNewExpression and finds its
 * parts among its direct children. The children are looked up again on every call, not cached, and
 * either accessor returns null when the parse tree has no such child.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptArgumentList;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptNewExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptNewExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptNewExpression {
  public JavaScriptNewExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitNewExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Tree walks pass a plain PsiElementVisitor, so narrowing here is what lets a
    // JavaScriptVisitor reach visitNewExpression; any other visitor gets the inherited handling.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public JavaScriptArgumentList getArgumentList() {
    return findChildByClass(JavaScriptArgumentList.class);
  }

  @Override
  @Nullable
  public JavaScriptExpression getExpression() {
    // Takes only the first direct child that is an expression; nested expressions deeper in the
    // tree are not searched.
    return findChildByClass(JavaScriptExpression.class);
  }
}
