/*
 * PSI element for a typeof expression node: it wraps the AST node, dispatches HmlVisitor instances
 * to the typeof callback, and exposes its single operand.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlTypeofExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlTypeofExpressionImpl extends HmlExpressionImpl implements HmlTypeofExpression {

  public HmlTypeofExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull HmlVisitor visitor) {
    visitor.visitTypeofExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public HmlExpression getExpression() {
    // Takes the first direct child that is an HmlExpression; returns null when the operand is
    // absent, such as in incomplete source, so callers must check.
    return findChildByClass(HmlExpression.class);
  }

}
