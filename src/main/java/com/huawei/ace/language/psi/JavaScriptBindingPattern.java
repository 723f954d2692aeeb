/*
 * PSI element with nullable accessors for an array binding pattern and an object binding pattern;
 * callers check both.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface JavaScriptBindingPattern extends PsiElement {

  @Nullable
  JavaScriptArrayBindingPattern getArrayBindingPattern();

  @Nullable
  JavaScriptObjectBindingPattern getObjectBindingPattern();

}
