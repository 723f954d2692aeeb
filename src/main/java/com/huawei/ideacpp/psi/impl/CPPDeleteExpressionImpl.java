/*
 * Wraps a delete-expression node, adding to its mixin base a lookup of the operand expression
 * among the node's direct children.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPDeleteExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.mixin.CPPDeleteExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPDeleteExpressionImpl extends CPPDeleteExpressionMixin implements CPPDeleteExpression {

  public CPPDeleteExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPExpression getExpression() {
    // Returns the first direct expression child, or null if the operand is missing; nested
    // expressions are reached through that child.
    return PsiTreeUtil.getChildOfType(this, CPPExpression.class);
  }

}
