/*
 * PSI element for a unary minus expression node that wraps the AST node, routes visitors to the
 * unary-minus callback, and exposes its operand.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlUnaryMinusExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlUnaryMinusExpressionImpl extends HmlExpressionImpl implements HmlUnaryMinusExpression {

  public HmlUnaryMinusExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull HmlVisitor visitor) {
    visitor.visitUnaryMinusExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not HmlVisitor instances are passed to the inherited accept.
    if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public HmlExpression getExpression() {
    // Returns the first direct HmlExpression child, or null if none was parsed.
    return findChildByClass(HmlExpression.class);
  }

}
