/*
 * Wraps an addition-style expression node in the syntax tree. A language visitor is sent to its
 * add-expression callback, and any other visitor gets the generic element handling. The operands
 * are read directly from the node's children.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptAddExpression;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptAddExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptAddExpression {

  public JavaScriptAddExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitAddExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only a JavaScriptVisitor has visitAddExpression, so any other visitor takes the superclass
    // path.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<JavaScriptExpression> getExpressionList() {
    // Only direct children are scanned, in source order, and an empty list is returned when none
    // match.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
  }

}
