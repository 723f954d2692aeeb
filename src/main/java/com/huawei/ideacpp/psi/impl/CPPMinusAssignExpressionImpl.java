/*
 * Exposes the operand expressions of a CPPMinusAssignExpression node and reuses the shared
 * expression base class.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPMinusAssignExpression;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPMinusAssignExpressionImpl extends CPPExpressionImpl implements CPPMinusAssignExpression {
  public CPPMinusAssignExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<CPPExpression> getExpressionList() {
    // Direct expression children come in source order, so with two operands index 0 is the left
    // side and index 1 the right.
    List<CPPExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExpression.class);
    return list;
  }
}
