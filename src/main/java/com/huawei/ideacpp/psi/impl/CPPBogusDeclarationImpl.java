/*
 * Wraps an AST node as the bogus declaration element. ASTWrapperPsiElement supplies all behaviour,
 * and the class adds only its constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPBogusDeclaration;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPBogusDeclarationImpl extends ASTWrapperPsiElement implements CPPBogusDeclaration {

  public CPPBogusDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

}
