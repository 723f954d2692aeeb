/*
 * Wraps an AST node as the continue statement element. ASTWrapperPsiElement supplies all
 * behaviour, and the class adds only its constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPContinueStatement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPContinueStatementImpl extends ASTWrapperPsiElement implements CPPContinueStatement {

  public CPPContinueStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

}
