/*
 * PSI node for one import entry, with an optional declaration and an optional medium list, each
 * null when absent.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface CssImportItem extends PsiElement {

  @Nullable
  CssImportDeclaration getImportDeclaration();

  @Nullable
  CssMediumList getMediumList();

}
