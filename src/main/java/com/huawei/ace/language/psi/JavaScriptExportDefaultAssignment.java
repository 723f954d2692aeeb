package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * The export default assignment node; its accessors return its direct children.
 */
public interface JavaScriptExportDefaultAssignment extends PsiElement {

  @NotNull
  JavaScriptExpression getExpression();

}
