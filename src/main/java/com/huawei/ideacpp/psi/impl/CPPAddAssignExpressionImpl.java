/*
 * Add-assign expression node, built on the shared expression base, that lists its operand
 * expressions.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAddAssignExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPAddAssignExpressionImpl extends CPPExpressionImpl implements CPPAddAssignExpression {

  public CPPAddAssignExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Collects only direct expression children, in source order. The list is empty rather than null
   * when there are none, and operands nested deeper are not flattened.
   */
  @NotNull
  @Override
  public List<CPPExpression> getExpressionList() {
    List<CPPExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExpression.class);
    return list;
  }

}
