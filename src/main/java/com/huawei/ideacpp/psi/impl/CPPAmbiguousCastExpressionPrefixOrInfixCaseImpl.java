/*
 * Prefix-or-infix case of an ambiguous cast expression, holding a required identifier and a
 * required expression, with the same shape as the call-style case.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAmbiguousCastExpressionPrefixOrInfixCase;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class CPPAmbiguousCastExpressionPrefixOrInfixCaseImpl extends ASTWrapperPsiElement implements CPPAmbiguousCastExpressionPrefixOrInfixCase {

  public CPPAmbiguousCastExpressionPrefixOrInfixCaseImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * notNullChild turns a missing expression child into an error instead of a null result, so this
   * getter never returns null.
   */
  @NotNull
  @Override
  public CPPExpression getExpression() {
    @NotNull CPPExpression o = notNullChild(
        PsiTreeUtil.getChildOfType(this, CPPExpression.class));
    return o;
  }

  /**
   * Returns the first direct identifier child; like getExpression, it fails rather than returning
   * null when the child is absent.
   */
  @NotNull
  @Override
  public CPPIdentifier getIdentifier() {
    @NotNull CPPIdentifier o = notNullChild(
        PsiTreeUtil.getChildOfType(this, CPPIdentifier.class));
    return o;
  }

}
