/*
 * Wraps an AST node as the bogus block item element. ASTWrapperPsiElement supplies all behaviour,
 * and the class adds only its constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPBogusBlockItem;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPBogusBlockItemImpl extends ASTWrapperPsiElement implements CPPBogusBlockItem {

  public CPPBogusBlockItemImpl(@NotNull ASTNode node) {
    super(node);
  }

}
