/*
 * If statement whose branch statements are exposed grouped by kind, not in source order. Every
 * statement kind has its own not-null list, so a then-branch and an else-branch of the same kind
 * land in one list, and the order between branches of different kinds cannot be read from these
 * getters alone; compare the labeled statement, which uses one nullable getter per kind.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.Statement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPIfStatement extends CPPPsiElement, Statement {
  @NotNull
  public List<CPPAttributeSpecifierSeq> getAttributeSpecifierSeqList();
  @NotNull
  public List<CPPBreakStatement> getBreakStatementList();
  @NotNull
  public List<CPPCaseStatement> getCaseStatementList();
  @NotNull
  public List<CPPCompoundStatement> getCompoundStatementList();
  @NotNull
  public List<CPPContinueStatement> getContinueStatementList();
  @NotNull
  public List<CPPDefaultStatement> getDefaultStatementList();
  @NotNull
  public List<CPPDoWhileStatement> getDoWhileStatementList();
  /**
   * The only single-valued getter in this interface; the condition is nullable, so readers must
   * handle a missing condition.
   */
  @Nullable
  public CPPExpression getExpression();
  @NotNull
  public List<CPPExpressionStatement> getExpressionStatementList();
  @NotNull
  public List<CPPForRangeStatement> getForRangeStatementList();
  @NotNull
  public List<CPPForStatement> getForStatementList();
  @NotNull
  public List<CPPGotoStatement> getGotoStatementList();
  @NotNull
  public List<CPPIfStatement> getIfStatementList();
  @NotNull
  public List<CPPLabeledStatement> getLabeledStatementList();
  @NotNull
  public List<CPPReturnStatement> getReturnStatementList();
  @NotNull
  public List<CPPSwitchStatement> getSwitchStatementList();
  @NotNull
  public List<CPPTryStatement> getTryStatementList();
  @NotNull
  public List<CPPWhileStatement> getWhileStatementList();
}
