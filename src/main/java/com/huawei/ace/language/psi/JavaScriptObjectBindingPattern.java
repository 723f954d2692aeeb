package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * The object binding pattern node; its accessors return its direct children.
 */
public interface JavaScriptObjectBindingPattern extends PsiElement {

  @Nullable
  JavaScriptBindingPropertyList getBindingPropertyList();

  @Nullable
  JavaScriptBindingRestProperty getBindingRestProperty();

}
