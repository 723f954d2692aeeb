/*
 * PSI element for a strict-inequality expression node, wrapping its AST node; visitors are
 * dispatched to a dedicated callback and the operand expressions are read straight from the tree.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlStrictNotEqualExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlStrictNotEqualExpressionImpl extends HmlExpressionImpl implements HmlStrictNotEqualExpression {

  public HmlStrictNotEqualExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull HmlVisitor visitor) {
    visitor.visitStrictNotEqualExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<HmlExpression> getExpressionList() {
    // Collects only direct children that are HmlExpression instances, in document order, and
    // returns an empty list rather than null when none are present.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
  }

}
