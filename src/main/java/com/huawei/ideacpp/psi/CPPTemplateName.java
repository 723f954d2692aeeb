/*
 * Template name node whose identifier is a raw, non-null PsiElement token.
 */
package com.huawei.ideacpp.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface CPPTemplateName extends CPPPsiElement {

  @NotNull
  PsiElement getIdent();

}
