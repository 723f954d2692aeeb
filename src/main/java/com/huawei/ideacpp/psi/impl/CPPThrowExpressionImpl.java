/*
 * Wraps a throw expression node on top of its mixin superclass and finds the thrown operand in the
 * tree each time it is asked for.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPThrowExpression;
import com.huawei.ideacpp.psi.mixin.CPPThrowExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPThrowExpressionImpl extends CPPThrowExpressionMixin implements CPPThrowExpression {
  public CPPThrowExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPExpression getExpression() {
    // Returns the first direct child that is an expression, or null when the node has none.
    return PsiTreeUtil.getChildOfType(this, CPPExpression.class);
  }

}
