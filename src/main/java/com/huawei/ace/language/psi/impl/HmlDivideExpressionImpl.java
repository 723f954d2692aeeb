/*
 * PSI node for a division expression. It offers double-dispatch visiting and lists its operand
 * expressions, taken from its direct children in document order.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlDivideExpression;
import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlDivideExpressionImpl extends HmlExpressionImpl implements HmlDivideExpression {

  public HmlDivideExpressionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull final HmlVisitor visitor) {
    visitor.visitDivideExpression(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Hml visitors receive visitDivideExpression, and other visitors get the superclass behaviour.
    if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<HmlExpression> getExpressionList() {
    // Collects only immediate children of expression type, so operands nested deeper appear inside
    // those children, not here. The result is empty when there are none.
    final List<HmlExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
    return list;
  }
}
