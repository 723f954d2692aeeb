/*
 * Models a block as a statement that is also a Scope, exposing its children through one non-null
 * list per kind: declarations, statements, asm definitions, attribute sequences, and ambiguous or
 * bogus block items. An empty list means the block has no child of that kind. Because each kind
 * has its own list, the lists do not record how children of different kinds interleave.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.Statement;
import com.huawei.ideacpp.psi.symbol.Scope;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPCompoundStatement extends CPPPsiElement, Statement, Scope {

  @NotNull
  List<CPPAliasDeclaration> getAliasDeclarationList();

  /**
   * Ambiguous and bogus items sit in their own lists, so code that scans a block's contents misses
   * them unless it reads these lists as well.
   */
  @NotNull
  List<CPPAmbiguousBlockItem> getAmbiguousBlockItemList();

  @NotNull
  List<CPPAsmDefinition> getAsmDefinitionList();

  @NotNull
  List<CPPAttributeSpecifierSeq> getAttributeSpecifierSeqList();

  @NotNull
  List<CPPBogusBlockItem> getBogusBlockItemList();

  @NotNull
  List<CPPBreakStatement> getBreakStatementList();

  @NotNull
  List<CPPCaseStatement> getCaseStatementList();

  /**
   * Nested blocks have this same type, so visiting every block means recursing through this list.
   */
  @NotNull
  List<CPPCompoundStatement> getCompoundStatementList();

  @NotNull
  List<CPPContinueStatement> getContinueStatementList();

  @NotNull
  List<CPPDefaultStatement> getDefaultStatementList();

  @NotNull
  List<CPPDoWhileStatement> getDoWhileStatementList();

  @NotNull
  List<CPPExpressionStatement> getExpressionStatementList();

  @NotNull
  List<CPPForRangeStatement> getForRangeStatementList();

  @NotNull
  List<CPPForStatement> getForStatementList();

  @NotNull
  List<CPPGotoStatement> getGotoStatementList();

  @NotNull
  List<CPPIfStatement> getIfStatementList();

  @NotNull
  List<CPPLabeledStatement> getLabeledStatementList();

  @NotNull
  List<CPPNamespaceAliasDefinition> getNamespaceAliasDefinitionList();

  @NotNull
  List<CPPOpaqueEnumDeclaration> getOpaqueEnumDeclarationList();

  @NotNull
  List<CPPReturnStatement> getReturnStatementList();

  @NotNull
  List<CPPSimpleDeclaration> getSimpleDeclarationList();

  @NotNull
  List<CPPStaticAssertDeclaration> getStaticAssertDeclarationList();

  @NotNull
  List<CPPSwitchStatement> getSwitchStatementList();

  @NotNull
  List<CPPTryStatement> getTryStatementList();

  @NotNull
  List<CPPUsingDeclaration> getUsingDeclarationList();

  @NotNull
  List<CPPUsingDirective> getUsingDirectiveList();

  @NotNull
  List<CPPWhileStatement> getWhileStatementList();

}
