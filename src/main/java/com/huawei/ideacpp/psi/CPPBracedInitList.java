/*
 * Braces node whose inner initializer list may be null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPBracedInitList extends CPPPsiElement {

  @Nullable
  CPPInitializerList getInitializerList();

}
