/*
 * Wraps an AST node as the attribute argument clause element through ASTWrapperPsiElement and adds
 * no code beyond the constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeArgumentClause;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPAttributeArgumentClauseImpl extends ASTWrapperPsiElement implements CPPAttributeArgumentClause {

  public CPPAttributeArgumentClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

}
