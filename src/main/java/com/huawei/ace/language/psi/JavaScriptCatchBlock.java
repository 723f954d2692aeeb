/*
 * PSI element with a never-null block statement and two nullable accessors, binding identifier and
 * binding pattern, which callers must check separately.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JavaScriptCatchBlock extends PsiElement {

  @Nullable
  JavaScriptBindingIdentifier getBindingIdentifier();

  @Nullable
  JavaScriptBindingPattern getBindingPattern();

  @NotNull
  JavaScriptBlockStatement getBlockStatement();

}
