/*
 * PSI element exposing an optional binding element list, which callers must null-check.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface JavaScriptArrayBindingPattern extends PsiElement {

  @Nullable
  JavaScriptBindingElementList getBindingElementList();

}
