/*
 * Represents an instanceof expression as an expression node whose operands come from its direct
 * expression children.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptInstanceofExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptInstanceofExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptInstanceofExpression {
  public JavaScriptInstanceofExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitInstanceofExpression(this);
  }

  /**
   * Non-language visitors use the inherited expression path, so this node is handled there as a
   * plain expression.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if(visitor instanceof JavaScriptVisitor) {
      this.accept((JavaScriptVisitor) visitor);
    } else {
      super.accept(visitor);
    }

  }

  @NotNull
  public List<JavaScriptExpression> getExpressionList() {
    // Source order is kept: the tested value is expected at index 0 and the type expression at 1,
    // but a partial parse can give fewer items, so check the size first.
    List<JavaScriptExpression> expressions = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
    return expressions;
  }
}
