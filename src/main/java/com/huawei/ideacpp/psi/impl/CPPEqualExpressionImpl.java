/*
 * Gives an equality expression node typed access to its operand expressions, which it collects
 * from its direct children.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPEqualExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.mixin.CPPEqualExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPEqualExpressionImpl extends CPPEqualExpressionMixin implements CPPEqualExpression {

  public CPPEqualExpressionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  @NotNull public List<CPPExpression> getExpressionList() {
    // Entries come in source order, and only direct children count, so nested operands stay inside
    // their own expression nodes; the list is empty, not null, when there are none.
    List<CPPExpression> result = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExpression.class);

    return result;
  }
}
