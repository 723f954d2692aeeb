/*
 * Block item whose parse is ambiguous, exposing two alternative child readings:
 * declaration-or-function and declaration-or-multiply. Its other behavior comes from its mixin
 * base.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAmbiguousBlockItem;
import com.huawei.ideacpp.psi.CPPAmbiguousDeclOrFunction;
import com.huawei.ideacpp.psi.CPPAmbiguousDeclOrMultiply;
import com.huawei.ideacpp.psi.mixin.CPPAmbiguousBlockItemMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPAmbiguousBlockItemImpl extends CPPAmbiguousBlockItemMixin implements CPPAmbiguousBlockItem {

  public CPPAmbiguousBlockItemImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Null when no direct child of this alternative exists. Neither getter consults the other, so
   * callers decide which reading applies.
   */
  @Nullable
  @Override
  public CPPAmbiguousDeclOrFunction getAmbiguousDeclOrFunction() {
    return PsiTreeUtil.getChildOfType(this, CPPAmbiguousDeclOrFunction.class);
  }

  @Nullable
  @Override
  public CPPAmbiguousDeclOrMultiply getAmbiguousDeclOrMultiply() {
    return PsiTreeUtil.getChildOfType(this, CPPAmbiguousDeclOrMultiply.class);
  }

}
