/*
 * Wraps an AST node as the operator function name element. ASTWrapperPsiElement supplies all
 * behaviour, and the class adds only its constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPOperatorFunctionId;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPOperatorFunctionIdImpl extends ASTWrapperPsiElement implements CPPOperatorFunctionId {

  public CPPOperatorFunctionIdImpl(@NotNull ASTNode node) {
    super(node);
  }

}
