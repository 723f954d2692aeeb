/*
 * A dynamic exception specification whose type id list may be null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPDynamicExceptionSpecification extends CPPPsiElement {

  @Nullable
  CPPTypeIdList getTypeIdList();

}
