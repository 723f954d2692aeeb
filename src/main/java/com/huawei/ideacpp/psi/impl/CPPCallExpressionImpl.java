/*
 * PSI node for a call expression that exposes a required expression child and a required argument
 * list, both found among its direct children.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPArgumentList;
import com.huawei.ideacpp.psi.CPPCallExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.mixin.CPPCallExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class CPPCallExpressionImpl extends CPPCallExpressionMixin implements CPPCallExpression {

  public CPPCallExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public CPPArgumentList getArgumentList() {
    return notNullChild(PsiTreeUtil.getChildOfType(this, CPPArgumentList.class));
  }

  @Override
  @NotNull
  public CPPExpression getExpression() {
    // Only direct children are searched, so expressions inside the argument list are not
    // candidates; the first direct CPPExpression child goes through notNullChild before it is
    // returned.
    return notNullChild(PsiTreeUtil.getChildOfType(this, CPPExpression.class));
  }

}
