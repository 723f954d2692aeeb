/*
 * Wraps an AST node as the argument list element through ASTWrapperPsiElement and adds no code
 * beyond the constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPArgumentList;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPArgumentListImpl extends ASTWrapperPsiElement implements CPPArgumentList {

  public CPPArgumentListImpl(@NotNull ASTNode node) {
    super(node);
  }

}
