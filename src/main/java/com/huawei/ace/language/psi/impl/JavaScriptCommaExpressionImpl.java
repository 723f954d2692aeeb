/*
 * Represents a comma-separated sequence of expressions and returns its operands as a list, with
 * visitors of this language sent to visitCommaExpression.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptCommaExpression;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptCommaExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptCommaExpression {
  public JavaScriptCommaExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor)
  {
    visitor.visitCommaExpression(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<JavaScriptExpression> getExpressionList() {
    // Gathers direct expression children in source order, so a comma expression parsed with three
    // operand children gives a list of three; it is empty rather than null when none exist.
    List<JavaScriptExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
    return list;
  }

}
