/*
 * PSI element exposing one never-null expression plus fourteen nullable accessors, one per
 * statement kind from block to with statement; code reading it tests the statement accessors for
 * null to learn which forms are present.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JavaScriptDoWhileStatement extends PsiElement {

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
   * Declared never null, unlike every other accessor in this interface, so it can be read without
   * a null check.
   */
  @NotNull
  JavaScriptExpression getExpression();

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

  @Nullable
  JavaScriptVariableStatement getVariableStatement();

  @Nullable
  JavaScriptWithStatement getWithStatement();

}
