/*
 * Wraps a declaration-list node of the parse tree and exposes its simple declarations as a typed
 * list, read straight from the node's children on each call.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPDeclarationList;
import com.huawei.ideacpp.psi.CPPSimpleDeclaration;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPDeclarationListImpl extends ASTWrapperPsiElement implements CPPDeclarationList {

  public CPPDeclarationListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<CPPSimpleDeclaration> getSimpleDeclarationList() {
    // Only direct children count, in source order, so declarations nested deeper are not included;
    // with none present the list is empty rather than null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPSimpleDeclaration.class);
  }

}
