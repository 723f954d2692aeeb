/*
 * Wraps a trailing return type node and looks up its two parts, a trailing type specifier sequence
 * and an abstract declarator, among its direct children on each call.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAbstractDeclarator;
import com.huawei.ideacpp.psi.CPPTrailingReturnType;
import com.huawei.ideacpp.psi.CPPTrailingTypeSpecifierSeq;
import com.huawei.ideacpp.psi.mixin.CPPTrailingReturnTypeMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPTrailingReturnTypeImpl extends CPPTrailingReturnTypeMixin implements CPPTrailingReturnType {
  public CPPTrailingReturnTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Each getter returns the first matching direct child or null, so one part being absent has no
   * effect on the other lookup.
   */
  @Override
  @Nullable
  public CPPAbstractDeclarator getAbstractDeclarator() {
    return PsiTreeUtil.getChildOfType(this, CPPAbstractDeclarator.class);
  }

  @Override
  @Nullable
  public CPPTrailingTypeSpecifierSeq getTrailingTypeSpecifierSeq() {
    return PsiTreeUtil.getChildOfType(this, CPPTrailingTypeSpecifierSeq.class);
  }

}
