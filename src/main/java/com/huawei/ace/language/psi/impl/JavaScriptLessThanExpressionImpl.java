/*
 * Represents a less-than comparison such as i < n in the JavaScript tree. Visitors go through a
 * typed callback, and the operands come from the element's direct expression children.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptLessThanExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptLessThanExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptLessThanExpression {
  public JavaScriptLessThanExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitLessThanExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A non-JavaScript visitor never reaches the typed callback; it takes the inherited accept
    // instead.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<JavaScriptExpression> getExpressionList() {
    // For i < 10 this returns [i, 10] in source order. The list is never null and may hold fewer
    // than two entries when an operand is absent.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
  }

}
