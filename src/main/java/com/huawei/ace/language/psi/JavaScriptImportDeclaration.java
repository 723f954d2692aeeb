package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The import declaration node; its accessors return its direct children.
 */
public interface JavaScriptImportDeclaration extends PsiElement {

  @Nullable
  JavaScriptFromClause getFromClause();

  @NotNull
  List<JavaScriptImportedBinding> getImportedBindingList();

  @Nullable
  JavaScriptNamedImports getNamedImports();

}
