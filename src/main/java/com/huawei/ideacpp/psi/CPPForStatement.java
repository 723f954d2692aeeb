/*
 * PSI interface for a classic for loop: its init declaration, condition and step expressions, and
 * body statement.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.Statement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The init part and the body are each exposed through a nullable getter per kind, which is why
 * both declaration kinds and statement kinds appear here. Only the getters that match the parsed
 * code return non-null.
 */
public interface CPPForStatement extends CPPPsiElement, Statement {
  @Nullable
  CPPAliasDeclaration getAliasDeclaration();

  @Nullable
  CPPAsmDefinition getAsmDefinition();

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

  /**
   * Holds the condition and step expressions that are present, so the list can be empty.
   */
  @NotNull
  List<CPPExpression> getExpressionList();

  /**
   * Non-null when the init part or body is an expression statement.
   */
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
  CPPNamespaceAliasDefinition getNamespaceAliasDefinition();

  @Nullable
  CPPOpaqueEnumDeclaration getOpaqueEnumDeclaration();

  @Nullable
  CPPReturnStatement getReturnStatement();

  /**
   * Non-null when the init part is a simple declaration, such as a loop variable.
   */
  @Nullable
  CPPSimpleDeclaration getSimpleDeclaration();

  @Nullable
  CPPStaticAssertDeclaration getStaticAssertDeclaration();

  @Nullable
  CPPSwitchStatement getSwitchStatement();

  @Nullable
  CPPTryStatement getTryStatement();

  @Nullable
  CPPUsingDeclaration getUsingDeclaration();

  @Nullable
  CPPUsingDirective getUsingDirective();

  /**
   * Non-null when the body is a while loop.
   */
  @Nullable
  CPPWhileStatement getWhileStatement();

}
