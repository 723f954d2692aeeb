/*
 * Represents a less-or-equal comparison such as i <= n in the JavaScript tree. It accepts visitors
 * through a typed callback and reads its operands from its direct expression children.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptLessOrEqualExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptLessOrEqualExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptLessOrEqualExpression {
  public JavaScriptLessOrEqualExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitLessOrEqualExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The cast happens only after the instanceof check. Other visitors are handed to the
    // superclass accept.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<JavaScriptExpression> getExpressionList() {
    // For i <= n the list is [i, n], in source order. The result is never null; if an operand is
    // absent from the tree, the list is shorter, so check its size rather than assume two entries.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
  }

}
