/*
 * Binds a post-increment expression node to its operand. The constructor hands the AST node to the
 * mixin base, and getExpression returns the first direct expression child, which the not-null
 * contract requires to exist.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPPostIncrementExpression;
import com.huawei.ideacpp.psi.mixin.CPPPostIncrementExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class CPPPostIncrementExpressionImpl extends CPPPostIncrementExpressionMixin implements CPPPostIncrementExpression {
  public CPPPostIncrementExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public CPPExpression getExpression() {
    CPPExpression expression = notNullChild(PsiTreeUtil.getChildOfType(this, CPPExpression.class));
    return expression;
  }
}
