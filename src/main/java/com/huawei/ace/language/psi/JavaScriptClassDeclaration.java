/*
 * Named PSI element with a non-null class element list, a nullable expression, and name accessors
 * including setName, which returns a PsiElement.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JavaScriptClassDeclaration extends JavaScriptNamedElement {

  @NotNull
  List<JavaScriptClassElement> getClassElementList();

  @Nullable
  JavaScriptExpression getExpression();

  String getName();

  PsiElement setName(String name);

  PsiElement getNameIdentifier();

}
