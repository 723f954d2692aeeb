/*
 * Declares the tree view of a statements node: any comments, one required interface definition,
 * and an optional type-declarations child.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ZidlStatements extends PsiElement {

  @NotNull
  List<ZidlComment> getCommentList();

  @NotNull
  ZidlInterfaceDefinition getInterfaceDefinition();

  @Nullable
  ZidlTypeDeclarations getTypeDeclarations();

}
