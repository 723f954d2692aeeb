/*
 * Lists the operand expressions of a CPPMinusExpression node. Any other behaviour comes from its
 * mixin base.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPMinusExpression;
import com.huawei.ideacpp.psi.mixin.CPPMinusExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPMinusExpressionImpl extends CPPMinusExpressionMixin implements CPPMinusExpression {
  public CPPMinusExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<CPPExpression> getExpressionList() {
    // Returns an empty list, never null, when no expression child is present. Otherwise it returns
    // the direct expression children in source order.
    List<CPPExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExpression.class);
    return list;
  }
}
