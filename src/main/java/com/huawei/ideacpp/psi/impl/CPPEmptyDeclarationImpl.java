/*
 * Wraps an AST node as the empty declaration element. ASTWrapperPsiElement supplies all behaviour,
 * and the class adds only its constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPEmptyDeclaration;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPEmptyDeclarationImpl extends ASTWrapperPsiElement implements CPPEmptyDeclaration {

  public CPPEmptyDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

}
