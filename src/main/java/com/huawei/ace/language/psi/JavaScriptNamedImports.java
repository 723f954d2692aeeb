package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The named imports node; its accessors return its direct children.
 */
public interface JavaScriptNamedImports extends PsiElement {

  @NotNull
  List<JavaScriptImportedBinding> getImportedBindingList();

}
