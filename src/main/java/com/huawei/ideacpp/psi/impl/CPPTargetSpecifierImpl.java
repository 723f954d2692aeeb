/*
 * Wraps an AST node as the target specifier element. ASTWrapperPsiElement supplies all behaviour,
 * and the class adds only its constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPTargetSpecifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPTargetSpecifierImpl extends ASTWrapperPsiElement implements CPPTargetSpecifier {

  public CPPTargetSpecifierImpl(@NotNull ASTNode node) {
    super(node);
  }

}
