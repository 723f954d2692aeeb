/*
 * PSI node for a selector, exposing its suffixes as a non-null list.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CssSelector extends PsiElement {

  @NotNull
  List<CssCssSelectorSuffix> getCssSelectorSuffixList();

}
