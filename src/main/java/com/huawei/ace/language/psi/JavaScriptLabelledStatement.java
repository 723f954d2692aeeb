/*
 * Read-only view of a labelled statement node whose child is reached through nullable getters, one
 * per statement kind; unlike the loop and if nodes, it has no expression getter but can hold a
 * function declaration.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * The labelled statement node; its accessors return its direct children.
 */
public interface JavaScriptLabelledStatement extends PsiElement {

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

  /**
   * Among the statement nodes shown, a function declaration child is reachable only here, not from
   * loop bodies or if branches.
   */
  @Nullable
  JavaScriptFunctionDeclaration getFunctionDeclaration();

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
