package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The parameter list node; its accessors return its direct children.
 */
public interface JavaScriptParameterList extends PsiElement {

  @NotNull
  List<JavaScriptDestructuringParameter> getDestructuringParameterList();

  @NotNull
  List<JavaScriptParameter> getParameterList();

}
