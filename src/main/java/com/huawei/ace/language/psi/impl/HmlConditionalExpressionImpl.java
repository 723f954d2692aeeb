/*
 * PSI node for a conditional expression in Hml code. It sends visitors to the conditional-specific
 * callback and exposes its operands as its direct child expression nodes, in source order.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlConditionalExpression;
import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlConditionalExpressionImpl extends HmlExpressionImpl implements HmlConditionalExpression {

  public HmlConditionalExpressionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull final HmlVisitor visitor) {
    visitor.visitConditionalExpression(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Double dispatch: an Hml-aware visitor gets the typed callback, and any other visitor falls
    // back to the inherited generic handling, so platform visitors still walk this node.
    if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<HmlExpression> getExpressionList() {
    // Returns an empty list, not null, when the node has no child expressions.
    final List<HmlExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
    return list;
  }
}
