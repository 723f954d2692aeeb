/*
 * PSI element offering three nullable accessors, binding identifier, binding pattern and
 * expression; callers test each for null before use.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface JavaScriptArrowParameterList extends PsiElement {

  @Nullable
  JavaScriptBindingIdentifier getBindingIdentifier();

  @Nullable
  JavaScriptBindingPattern getBindingPattern();

  @Nullable
  JavaScriptExpression getExpression();

}
