/*
 * Represents an 'in' expression as an expression node whose operands are read from its direct
 * expression children.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptInExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptInExpressionImpl extends JavaScriptExpressionImpl implements JavaScriptInExpression {
  public JavaScriptInExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull JavaScriptVisitor visitor) {
    visitor.visitInExpression(this);
  }

  /**
   * Other visitors go to the inherited expression handling, so they see this node as a plain
   * expression.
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
    // Operands come back in source order, so the left operand is at index 0 and the right at 1;
    // when parsing left an operand out, the list is shorter, so check its size before indexing.
    List<JavaScriptExpression> expressions = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
    return expressions;
  }
}
