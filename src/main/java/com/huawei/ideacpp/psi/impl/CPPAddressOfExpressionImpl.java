/*
 * Address-of expression node that exposes its operand; its other behavior is inherited from its
 * mixin base.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAddressOfExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.mixin.CPPAddressOfExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPAddressOfExpressionImpl extends CPPAddressOfExpressionMixin implements CPPAddressOfExpression {

  public CPPAddressOfExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Returns the first direct expression child, or null when the node has no operand child, so
   * callers must check the result.
   */
  @Nullable
  @Override
  public CPPExpression getExpression() {
    return PsiTreeUtil.getChildOfType(this, CPPExpression.class);
  }

}
