/*
 * Exposes the two required parts of a CPPMemberExpression node, an expression and a member id. Any
 * other behaviour comes from the mixin base.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPMemberExpression;
import com.huawei.ideacpp.psi.CPPMemberId;
import com.huawei.ideacpp.psi.mixin.CPPMemberExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class CPPMemberExpressionImpl extends CPPMemberExpressionMixin implements CPPMemberExpression {
  public CPPMemberExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public CPPExpression getExpression() {
    // Returns the first direct expression child, and notNullChild backs the @NotNull contract if
    // the tree lacks one.
    CPPExpression value = (CPPExpression)notNullChild(PsiTreeUtil.getChildOfType(this, CPPExpression.class));
    return value;
  }

  @Override
  @NotNull
  public CPPMemberId getMemberId() {
    // Looked up separately from getExpression, so each of the two calls scans the children once.
    CPPMemberId value = (CPPMemberId)notNullChild(PsiTreeUtil.getChildOfType(this, CPPMemberId.class));
    return value;
  }
}
