/*
 * PSI element exposing two separate non-null lists, array elements and elisions, either of which
 * may be empty.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface JavaScriptDestructuringArray extends PsiElement {

  @NotNull
  List<JavaScriptArrayElement> getArrayElementList();

  @NotNull
  List<JavaScriptElision> getElisionList();

}
