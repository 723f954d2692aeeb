/*
 * Catch-handler node whose body block and exception declaration may each be null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPCatchHandler extends CPPPsiElement {

  @Nullable
  CPPCompoundStatement getCompoundStatement();

  @Nullable
  CPPExceptionDeclaration getExceptionDeclaration();

}
