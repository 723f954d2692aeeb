/*
 * PSI element with nullable accessors for an iteration statement and a switch statement; callers
 * check both.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface JavaScriptBreakableStatement extends PsiElement {

  @Nullable
  JavaScriptIterationStatement getIterationStatement();

  @Nullable
  JavaScriptSwitchStatement getSwitchStatement();

}
