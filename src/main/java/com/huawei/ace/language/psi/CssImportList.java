/*
 * PSI node collecting a style sheet's import items in a non-null list.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CssImportList extends PsiElement {

  @NotNull
  List<CssImportItem> getImportItemList();

}
