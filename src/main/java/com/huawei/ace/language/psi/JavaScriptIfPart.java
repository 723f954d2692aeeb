/*
 * Read-only view of one if branch: a required expression plus a branch statement reached through
 * nullable getters, one per statement kind; the if statement node holds these parts in a list next
 * to an optional else part.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The if part node; its accessors return its direct children.
 */
public interface JavaScriptIfPart extends PsiElement {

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
   * The only non-null getter in this interface, so each if part is expected to carry its
   * expression.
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
