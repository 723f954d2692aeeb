/*
 * Wraps an AST node as one builtin type word element through ASTWrapperPsiElement and adds no code
 * beyond the constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPBuiltinType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPBuiltinTypeImpl extends ASTWrapperPsiElement implements CPPBuiltinType {

  public CPPBuiltinTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

}
