/*
 * PSI node for one property value, with an optional direction parameter and an optional number
 * item.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface CssPropertyValue extends PsiElement {

  @Nullable
  CssDirectionPara getDirectionPara();

  @Nullable
  CssNumberItem getNumberItem();

}
