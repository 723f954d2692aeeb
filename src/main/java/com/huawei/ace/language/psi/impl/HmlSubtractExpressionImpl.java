/*
 * PSI element for a subtraction expression node: it wraps the AST node, sends HmlVisitor instances
 * to the subtraction callback, and lists the operand expressions found among its direct children.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlSubtractExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlSubtractExpressionImpl extends HmlExpressionImpl implements HmlSubtractExpression {

  public HmlSubtractExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull HmlVisitor visitor) {
    visitor.visitSubtractExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<HmlExpression> getExpressionList() {
    // Only immediate children are collected, so operands nested inside an operand are not
    // flattened; if only one operand was parsed, the list has one element.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
  }

}
