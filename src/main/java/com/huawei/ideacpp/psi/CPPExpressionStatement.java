/*
 * PSI interface for an expression used as a statement.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.Statement;

import org.jetbrains.annotations.NotNull;

public interface CPPExpressionStatement extends CPPPsiElement, Statement {
  /**
   * NotNull, so the statement always has an expression.
   */
  @NotNull
  CPPExpression getExpression();

}
