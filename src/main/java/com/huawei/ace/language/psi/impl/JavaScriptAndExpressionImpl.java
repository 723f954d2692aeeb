/*
 * Wraps a logical-and expression node. It dispatches language visitors to their and-expression
 * callback and other visitors to the inherited handling. The operand expressions are taken from
 * the node's own children.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptAndExpression;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptAndExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptAndExpression {

  public JavaScriptAndExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitAndExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // This type check picks between the language callback and the platform's default visit, so
    // plain platform visitors still work.
    if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<JavaScriptExpression> getExpressionList() {
    // Nested operands deeper in the tree are not included, only immediate children; the result is
    // empty rather than null when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
  }

}
