/*
 * PSI element for a strict-equality expression node: it wraps the parsed AST node, routes visitors
 * to a dedicated callback, and exposes its operand expressions as child elements in source order.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlExpression;
import com.huawei.ace.language.psi.HmlStrictEqualExpression;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlStrictEqualExpressionImpl extends HmlExpressionImpl implements HmlStrictEqualExpression {

  public HmlStrictEqualExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull HmlVisitor visitor) {
    visitor.visitStrictEqualExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only visitors that are HmlVisitor instances reach the typed callback; any other visitor goes
    // to the inherited handling.
    if (visitor instanceof HmlVisitor) accept((HmlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<HmlExpression> getExpressionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HmlExpression.class);
  }

}
