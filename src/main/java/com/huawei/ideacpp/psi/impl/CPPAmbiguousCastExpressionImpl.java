/*
 * Ambiguous cast expression node, built on the shared expression base, that keeps alternative
 * parses as children: a call-style case and a prefix-or-infix case.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAmbiguousCastExpression;
import com.huawei.ideacpp.psi.CPPAmbiguousCastExpressionCallCase;
import com.huawei.ideacpp.psi.CPPAmbiguousCastExpressionPrefixOrInfixCase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPAmbiguousCastExpressionImpl extends CPPExpressionImpl implements CPPAmbiguousCastExpression {

  public CPPAmbiguousCastExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Null when this node has no call-style child, in which case the prefix-or-infix getter is the
   * other place to look.
   */
  @Nullable
  @Override
  public CPPAmbiguousCastExpressionCallCase getAmbiguousCastExpressionCallCase() {
    return PsiTreeUtil.getChildOfType(this, CPPAmbiguousCastExpressionCallCase.class);
  }

  /**
   * Checked independently of the call case, so code reading this node must handle either getter
   * returning null, or both.
   */
  @Nullable
  @Override
  public CPPAmbiguousCastExpressionPrefixOrInfixCase getAmbiguousCastExpressionPrefixOrInfixCase() {
    return PsiTreeUtil.getChildOfType(this, CPPAmbiguousCastExpressionPrefixOrInfixCase.class);
  }

}
