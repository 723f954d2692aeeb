/*
 * Exposes the operands of a bitwise-or-assign expression node, itself a CPPExpressionImpl, as its
 * direct expression children.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPBitOrAssignExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPBitOrAssignExpressionImpl extends CPPExpressionImpl implements CPPBitOrAssignExpression {

  public CPPBitOrAssignExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<CPPExpression> getExpressionList() {
    // Source order puts the left operand at index 0. The list is empty, never null, if no
    // expression child was parsed.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExpression.class);
  }
}
