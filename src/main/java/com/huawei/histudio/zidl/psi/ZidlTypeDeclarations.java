/*
 * Tree view of a type-declarations block, exposing its comments, interface declarations and
 * sequenceable class declarations as non-null lists.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ZidlTypeDeclarations extends PsiElement {

  @NotNull
  List<ZidlComment> getCommentList();

  @NotNull
  List<ZidlInterfaceDeclaration> getInterfaceDeclarationList();

  @NotNull
  List<ZidlSequenceableClassDeclaration> getSequenceableClassDeclarationList();

}
