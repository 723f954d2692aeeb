/*
 * PSI element exposing its binding identifiers as a non-null list, which may be empty.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface JavaScriptBindingElementList extends PsiElement {

  @NotNull
  List<JavaScriptBindingIdentifier> getBindingIdentifierList();

}
