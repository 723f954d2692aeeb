/*
 * PSI element whose single binding identifier accessor is declared never null.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface JavaScriptBindingRestProperty extends PsiElement {

  @NotNull
  JavaScriptBindingIdentifier getBindingIdentifier();

}
