/*
 * Wraps an abstract-declarator node of the parsed C++ tree and exposes its optional parts. Each
 * getter finds its part by scanning the node's direct children for the first element of the
 * requested PSI type. The getters share no state, and every call walks the children again, so
 * results follow the current tree.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAbstractDeclarator;
import com.huawei.ideacpp.psi.CPPDirectAbstractDeclarator;
import com.huawei.ideacpp.psi.CPPNonPointerAbstractPackDeclarator;
import com.huawei.ideacpp.psi.CPPPointerAbstractDeclarator;
import com.huawei.ideacpp.psi.CPPPointerAbstractPackDeclarator;
import com.huawei.ideacpp.psi.CPPTrailingReturnType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPAbstractDeclaratorImpl extends ASTWrapperPsiElement implements CPPAbstractDeclarator {

  public CPPAbstractDeclaratorImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Returns null when no direct child has this type; a matching element nested deeper in the tree
   * is not found.
   */
  @Nullable
  @Override
  public CPPDirectAbstractDeclarator getDirectAbstractDeclarator() {
    return PsiTreeUtil.getChildOfType(this, CPPDirectAbstractDeclarator.class);
  }

  @Nullable
  @Override
  public CPPNonPointerAbstractPackDeclarator getNonPointerAbstractPackDeclarator() {
    return PsiTreeUtil.getChildOfType(this, CPPNonPointerAbstractPackDeclarator.class);
  }

  @Nullable
  @Override
  public CPPPointerAbstractDeclarator getPointerAbstractDeclarator() {
    return PsiTreeUtil.getChildOfType(this, CPPPointerAbstractDeclarator.class);
  }

  @Nullable
  @Override
  public CPPPointerAbstractPackDeclarator getPointerAbstractPackDeclarator() {
    return PsiTreeUtil.getChildOfType(this, CPPPointerAbstractPackDeclarator.class);
  }

  /**
   * Looked up independently of the declarator getters above, so it can be non-null whatever those
   * return.
   */
  @Nullable
  @Override
  public CPPTrailingReturnType getTrailingReturnType() {
    return PsiTreeUtil.getChildOfType(this, CPPTrailingReturnType.class);
  }

}
