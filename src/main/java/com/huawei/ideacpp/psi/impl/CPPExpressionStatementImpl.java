/*
 * Exposes the expression that an expression statement is built around, taken from the node's
 * direct children.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPExpressionStatement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class CPPExpressionStatementImpl extends ASTWrapperPsiElement implements CPPExpressionStatement {

  public CPPExpressionStatementImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  @NotNull public CPPExpression getExpression() {
    // Returns the first expression child; notNullChild turns a missing one into an error, so the
    // @NotNull return type holds.
    CPPExpression result = notNullChild(PsiTreeUtil.getChildOfType(this, CPPExpression.class));

    return result;
  }

}
