/*
 * Property entries arrive in two separate non-null lists, full destructuring properties and short
 * ones, so code needing every property must read both.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface JavaScriptDestructuringObject extends PsiElement {

  @NotNull
  List<JavaScriptDestructuringProperty> getDestructuringPropertyList();

  @NotNull
  List<JavaScriptDestructuringShortProperty> getDestructuringShortPropertyList();

}
