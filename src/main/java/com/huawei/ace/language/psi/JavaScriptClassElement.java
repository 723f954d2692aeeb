/*
 * PSI element whose single method definition accessor may return null.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface JavaScriptClassElement extends PsiElement {

  @Nullable
  JavaScriptMethodDefinition getMethodDefinition();

}
