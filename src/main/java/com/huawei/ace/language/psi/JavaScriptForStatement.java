/*
 * Read-only view of a plain for loop node, the only loop node shown whose variable statements come
 * as a list rather than one nullable child; its body is reached through nullable getters, one per
 * statement kind.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The for statement node; its accessors return its direct children.
 */
public interface JavaScriptForStatement extends PsiElement {

  @Nullable
  JavaScriptBlockStatement getBlockStatement();

  @Nullable
  JavaScriptBreakStatement getBreakStatement();

  @Nullable
  JavaScriptBreakableStatement getBreakableStatement();

  @Nullable
  JavaScriptContinueStatement getContinueStatement();

  @Nullable
  JavaScriptDebuggerStatement getDebuggerStatement();

  @Nullable
  JavaScriptEmptyStatement getEmptyStatement();

  /**
   * Never null but may be empty, for instance when the loop holds no expression children.
   */
  @NotNull
  List<JavaScriptExpression> getExpressionList();

  @Nullable
  JavaScriptExpressionStatement getExpressionStatement();

  @Nullable
  JavaScriptIfStatement getIfStatement();

  @Nullable
  JavaScriptLabelledStatement getLabelledStatement();

  @Nullable
  JavaScriptReturnStatement getReturnStatement();

  @Nullable
  JavaScriptThrowStatement getThrowStatement();

  @Nullable
  JavaScriptTryStatement getTryStatement();

  /**
   * Non-null list, possibly empty, where the other loop nodes expose at most one nullable variable
   * statement.
   */
  @NotNull
  List<JavaScriptVariableStatement> getVariableStatementList();

  @Nullable
  JavaScriptWithStatement getWithStatement();

}
