/*
 * Add-expression node whose other behavior comes from its mixin base; this class only supplies the
 * operand list.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAddExpression;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.mixin.CPPAddExpressionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPAddExpressionImpl extends CPPAddExpressionMixin implements CPPAddExpression {

  public CPPAddExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Direct expression children in source order: if the node's children are two expressions, the
   * list holds both, left first. Operands inside a nested child expression stay inside that child.
   */
  @NotNull
  @Override
  public List<CPPExpression> getExpressionList() {
    List<CPPExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExpression.class);
    return list;
  }

}
