/*
 * Returns the operand expressions directly under a bitwise-and expression node. Other behaviour
 * comes from CPPBitAndExpressionMixin.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPBitAndExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.mixin.CPPBitAndExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPBitAndExpressionImpl extends CPPBitAndExpressionMixin implements CPPBitAndExpression {

  public CPPBitAndExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<CPPExpression> getExpressionList() {
    // The list is in source order with index 0 leftmost. A nested expression child counts as a
    // single entry, and its own operands are not flattened in.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExpression.class);
  }
}
