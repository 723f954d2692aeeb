/*
 * PSI node for a divide-assign expression. Visitors are routed to the divide-assign callback, and
 * the operands are read from the direct child expression nodes whenever they are requested.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlDivideAssignExpression;
import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlDivideAssignExpressionImpl extends HmlExpressionImpl implements HmlDivideAssignExpression {

  public HmlDivideAssignExpressionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull final HmlVisitor visitor) {
    visitor.visitDivideAssignExpression(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // The instanceof check picks the typed callback for Hml visitors, so generic PSI visitors need
    // no knowledge of this type.
    if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<HmlExpression> getExpressionList() {
    // Rescans the direct children on every call with no caching, so the result follows the current
    // tree. It is empty, never null, when there are no operands.
    final List<HmlExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
    return list;
  }
}
