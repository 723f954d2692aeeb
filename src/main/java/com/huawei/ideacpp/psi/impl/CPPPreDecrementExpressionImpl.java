/*
 * Links a pre-decrement expression node to its operand, the first direct expression child. Unlike
 * the post-decrement form, the operand is nullable here, so callers must handle null when no
 * expression child exists.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPPreDecrementExpression;
import com.huawei.ideacpp.psi.mixin.CPPPreDecrementExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPPreDecrementExpressionImpl extends CPPPreDecrementExpressionMixin implements CPPPreDecrementExpression {
  public CPPPreDecrementExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPExpression getExpression() {
    return PsiTreeUtil.getChildOfType(this, CPPExpression.class);
  }
}
