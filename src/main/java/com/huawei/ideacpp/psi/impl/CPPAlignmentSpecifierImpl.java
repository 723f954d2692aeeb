/*
 * Alignment-specifier node whose argument may be an expression or a type id; each getter searches
 * the direct children for its own type.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAlignmentSpecifier;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPTypeId;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPAlignmentSpecifierImpl extends ASTWrapperPsiElement implements CPPAlignmentSpecifier {

  public CPPAlignmentSpecifierImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Null when the node has no direct expression child, which is the case where the argument may be
   * a type id instead.
   */
  @Nullable
  @Override
  public CPPExpression getExpression() {
    return PsiTreeUtil.getChildOfType(this, CPPExpression.class);
  }

  /**
   * Independent of getExpression: both lookups scan again on every call, and either or both may
   * return null.
   */
  @Nullable
  @Override
  public CPPTypeId getTypeId() {
    return PsiTreeUtil.getChildOfType(this, CPPTypeId.class);
  }

}
