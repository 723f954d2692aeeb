/*
 * Gives typed access to the parts of a parsed function declarator by wrapping its AST node. Each
 * getter looks only at the direct children of this element and returns the first child of the
 * requested PSI type, or null when there is none.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPDirectFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPPointerFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPTrailingReturnType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPFunctionDeclaratorImpl extends ASTWrapperPsiElement implements CPPFunctionDeclarator {

  public CPPFunctionDeclaratorImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPDirectFunctionDeclarator getDirectFunctionDeclarator() {
    // Returns null, not a deeper match, when no direct child has this type; the pointer form below
    // is looked up the same independent way.
    return PsiTreeUtil.getChildOfType(this, CPPDirectFunctionDeclarator.class);
  }

  @Override
  @Nullable
  public CPPPointerFunctionDeclarator getPointerFunctionDeclarator() {
    return PsiTreeUtil.getChildOfType(this, CPPPointerFunctionDeclarator.class);
  }

  @Override
  @Nullable
  public CPPTrailingReturnType getTrailingReturnType() {
    return PsiTreeUtil.getChildOfType(this, CPPTrailingReturnType.class);
  }

}
