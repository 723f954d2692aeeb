/*
 * PSI element for a unary negation expression node: it wraps its AST node, sends HmlVisitor
 * instances to the negation callback, and gives access to the negated operand.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlUnaryNegateExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlUnaryNegateExpressionImpl extends HmlExpressionImpl implements HmlUnaryNegateExpression {

  public HmlUnaryNegateExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull HmlVisitor visitor) {
    visitor.visitUnaryNegateExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public HmlExpression getExpression() {
    // Only the first direct HmlExpression child is returned; null means the operand is missing
    // from the tree, so callers should handle that case before using it.
    return findChildByClass(HmlExpression.class);
  }

}
