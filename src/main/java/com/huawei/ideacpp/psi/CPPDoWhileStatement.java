/*
 * A do-while loop node. The loop body is reached through one nullable getter per statement kind,
 * which a caller tests in turn. getExpression is a separate accessor from the expression-statement
 * getter and holds the loop condition, which may be null. Optional attributes come first.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.Statement;

import org.jetbrains.annotations.Nullable;

public interface CPPDoWhileStatement extends CPPPsiElement, Statement {

  @Nullable
  CPPAttributeSpecifierSeq getAttributeSpecifierSeq();

  @Nullable
  CPPBreakStatement getBreakStatement();

  @Nullable
  CPPCaseStatement getCaseStatement();

  @Nullable
  CPPCompoundStatement getCompoundStatement();

  @Nullable
  CPPContinueStatement getContinueStatement();

  @Nullable
  CPPDefaultStatement getDefaultStatement();

  @Nullable
  CPPDoWhileStatement getDoWhileStatement();

  @Nullable
  CPPExpression getExpression();

  @Nullable
  CPPExpressionStatement getExpressionStatement();

  @Nullable
  CPPForRangeStatement getForRangeStatement();

  @Nullable
  CPPForStatement getForStatement();

  @Nullable
  CPPGotoStatement getGotoStatement();

  @Nullable
  CPPIfStatement getIfStatement();

  @Nullable
  CPPLabeledStatement getLabeledStatement();

  @Nullable
  CPPReturnStatement getReturnStatement();

  @Nullable
  CPPSwitchStatement getSwitchStatement();

  @Nullable
  CPPTryStatement getTryStatement();

  @Nullable
  CPPWhileStatement getWhileStatement();

}
