/*
 * Wraps an AST node as the general expression element through ASTWrapperPsiElement and adds no
 * code beyond the constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPExpression;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPExpressionImpl extends ASTWrapperPsiElement implements CPPExpression {

  public CPPExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

}
