/*
 * Wraps an AST node as the break statement element. ASTWrapperPsiElement supplies all behaviour,
 * and the class adds only its constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPBreakStatement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPBreakStatementImpl extends ASTWrapperPsiElement implements CPPBreakStatement {

  public CPPBreakStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

}
