/*
 * Read-only wrapper over five loop kinds, each behind a nullable getter; callers check them in
 * turn to find which loop node this one wraps.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * The iteration statement node; its accessors return its direct children.
 */
public interface JavaScriptIterationStatement extends PsiElement {

  @Nullable
  JavaScriptDoWhileStatement getDoWhileStatement();

  @Nullable
  JavaScriptForAwaitStatement getForAwaitStatement();

  @Nullable
  JavaScriptForInStatement getForInStatement();

  @Nullable
  JavaScriptForStatement getForStatement();

  @Nullable
  JavaScriptWhileStatement getWhileStatement();

}
