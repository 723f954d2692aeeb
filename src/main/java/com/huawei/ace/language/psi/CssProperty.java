/*
 * PSI node for one declaration in a block, giving its functions as a non-null list and its value
 * list, which is null when absent.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CssProperty extends PsiElement {

  @NotNull
  List<CssFunction> getFunctionList();

  @Nullable
  CssPropertyValueList getPropertyValueList();

}
