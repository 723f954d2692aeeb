/*
 * PSI element whose key and expression accessors are both declared never null, so neither needs a
 * check.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface JavaScriptDestructuringProperty extends PsiElement {

  @NotNull
  JavaScriptExpression getExpression();

  @NotNull
  JavaScriptKey getKey();

}
