/*
 * Block item marked Ambiguous that holds a declaration-or-function form or a
 * declaration-or-multiply form; each getter may return null.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.Ambiguous;

import org.jetbrains.annotations.Nullable;

public interface CPPAmbiguousBlockItem extends CPPPsiElement, Ambiguous {
  @Nullable
  CPPAmbiguousDeclOrFunction getAmbiguousDeclOrFunction();

  @Nullable
  CPPAmbiguousDeclOrMultiply getAmbiguousDeclOrMultiply();
}
