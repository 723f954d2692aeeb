/*
 * Labeled statement made of a required label token, an optional attribute sequence and the labeled
 * statement itself. Unlike the if statement, which uses lists, each statement kind here has a
 * single nullable getter, so callers find the labeled statement by testing these getters for null
 * in turn.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.Statement;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPLabeledStatement extends CPPPsiElement, Statement {
  @Nullable
  public CPPAttributeSpecifierSeq getAttributeSpecifierSeq();
  @Nullable
  public CPPBreakStatement getBreakStatement();
  @Nullable
  public CPPCaseStatement getCaseStatement();
  @Nullable
  public CPPCompoundStatement getCompoundStatement();
  @Nullable
  public CPPContinueStatement getContinueStatement();
  @Nullable
  public CPPDefaultStatement getDefaultStatement();
  @Nullable
  public CPPDoWhileStatement getDoWhileStatement();
  @Nullable
  public CPPExpressionStatement getExpressionStatement();
  @Nullable
  public CPPForRangeStatement getForRangeStatement();
  @Nullable
  public CPPForStatement getForStatement();
  @Nullable
  public CPPGotoStatement getGotoStatement();
  @Nullable
  public CPPIfStatement getIfStatement();
  @Nullable
  public CPPLabeledStatement getLabeledStatement();
  @Nullable
  public CPPReturnStatement getReturnStatement();
  @Nullable
  public CPPSwitchStatement getSwitchStatement();
  @Nullable
  public CPPTryStatement getTryStatement();
  @Nullable
  public CPPWhileStatement getWhileStatement();
  /**
   * Declared not-null, unlike the goto statement's nullable ident, so the label can be read
   * without a null check.
   */
  @NotNull
  public PsiElement getIdent();
}
