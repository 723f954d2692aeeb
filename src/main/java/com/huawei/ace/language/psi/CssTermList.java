/*
 * PSI node for a function's arguments, split into color stops, direction parameters and property
 * values, each a non-null list.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CssTermList extends PsiElement {

  @NotNull
  List<CssColorStopPara> getColorStopParaList();

  @NotNull
  List<CssDirectionPara> getDirectionParaList();

  @NotNull
  List<CssPropertyValue> getPropertyValueList();

}
