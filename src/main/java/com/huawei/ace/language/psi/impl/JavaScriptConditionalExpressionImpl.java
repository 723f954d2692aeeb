/*
 * Wraps a conditional-expression AST node as a PSI element that routes language visitors to their
 * conditional-expression callback. Its operand expressions are read from the node's children on
 * each call and are not stored.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptConditionalExpression;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptConditionalExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptConditionalExpression {
  public JavaScriptConditionalExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitConditionalExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A JavaScriptVisitor gets the typed callback, and any other visitor takes the superclass's
    // generic path.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<JavaScriptExpression> getExpressionList() {
    // Only direct children that are expressions are returned, in source order, and deeper nested
    // expressions are skipped. For child expressions a, b and c the list is [a, b, c], and it is
    // empty if there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
  }

}
