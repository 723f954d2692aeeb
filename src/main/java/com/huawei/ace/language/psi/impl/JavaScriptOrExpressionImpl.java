/*
 * PSI element for an or-expression that dispatches visitors to visitOrExpression and returns its
 * operand expressions as a list of direct children, read from the tree on each call.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptOrExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptOrExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptOrExpression {
  public JavaScriptOrExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitOrExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<JavaScriptExpression> getExpressionList() {
    // Operands come back in source order and the list is empty rather than null when there are
    // none; expressions nested inside an operand are not flattened into it.
    List<JavaScriptExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
    return list;
  }
}
