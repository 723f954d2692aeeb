/*
 * Container of init declarator elements, handed back as one not-null list.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPInitDeclaratorList extends CPPPsiElement {
  @NotNull
  public List<CPPInitDeclarator> getInitDeclaratorList();
}
