/*
 * Presents a C++ conditional expression as a PSI element whose operand expressions are its direct
 * CPPExpression children, collected in source order; all other behaviour comes from the mixin base
 * class.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPConditionalExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.mixin.CPPConditionalExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPConditionalExpressionImpl extends CPPConditionalExpressionMixin implements CPPConditionalExpression {

  public CPPConditionalExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<CPPExpression> getExpressionList() {
    // An empty list, not null, comes back when the operands are missing.
    List<CPPExpression> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExpression.class);
    return res;
  }

}
