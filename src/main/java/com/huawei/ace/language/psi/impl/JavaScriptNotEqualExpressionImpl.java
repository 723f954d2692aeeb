/*
 * PSI element for a not-equal comparison that dispatches visitors to visitNotEqualExpression and
 * exposes its operand expressions as a list of direct children. The list is rebuilt from the tree
 * on each call.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptNotEqualExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptNotEqualExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptNotEqualExpression {
  public JavaScriptNotEqualExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitNotEqualExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The JavaScriptVisitor check routes a generic tree walk to the specific visit method, and
    // every other visitor falls back to the inherited behaviour.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<JavaScriptExpression> getExpressionList() {
    // Collects direct expression children in source order, so a comparison of a with b yields a
    // first and b second; the list is empty rather than null if none exist.
    List<JavaScriptExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
    return list;
  }
}
