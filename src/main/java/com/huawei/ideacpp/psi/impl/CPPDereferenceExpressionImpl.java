/*
 * Wraps a dereference-expression node and, alongside its mixin base, gives access to the
 * expression being dereferenced, read from the direct children on each call.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPDereferenceExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.mixin.CPPDereferenceExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPDereferenceExpressionImpl extends CPPDereferenceExpressionMixin implements CPPDereferenceExpression {

  public CPPDereferenceExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPExpression getExpression() {
    // Null when no expression child exists; when there are several, only the first in source order
    // is returned.
    return PsiTreeUtil.getChildOfType(this, CPPExpression.class);
  }

}
