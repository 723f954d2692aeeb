/*
 * PSI element with a never-null identifier name and an assign expression that may be null.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JavaScriptDestructuringShortProperty extends PsiElement {

  @Nullable
  JavaScriptAssignExpression getAssignExpression();

  @NotNull
  JavaScriptIdentifierName getIdentifierName();

}
