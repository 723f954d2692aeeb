/*
 * PSI element with fourteen accessors, one per statement kind from block to with statement, and
 * every one of them is declared nullable.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface JavaScriptElsePart extends PsiElement {

  /**
   * Each accessor from here down may return null, so code walking this element has to test them in
   * turn to find which statement forms are present.
   */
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
