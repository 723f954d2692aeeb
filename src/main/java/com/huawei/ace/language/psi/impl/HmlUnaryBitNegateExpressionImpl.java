/*
 * PSI element for a unary bitwise-negation expression node, wrapping its AST node with visitor
 * dispatch and access to the one operand it applies to.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlUnaryBitNegateExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlUnaryBitNegateExpressionImpl extends HmlExpressionImpl implements HmlUnaryBitNegateExpression {

  public HmlUnaryBitNegateExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull HmlVisitor visitor) {
    visitor.visitUnaryBitNegateExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public HmlExpression getExpression() {
    // Looks only at direct children and returns the first HmlExpression found, or null when
    // parsing produced no operand; deeper expressions are reached through that operand.
    return findChildByClass(HmlExpression.class);
  }

}
