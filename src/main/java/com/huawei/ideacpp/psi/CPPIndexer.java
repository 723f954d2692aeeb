/*
 * Indexer node whose braced initializer list is declared nullable.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPIndexer extends CPPPsiElement {
  @Nullable
  public CPPBracedInitList getBracedInitList();
}
