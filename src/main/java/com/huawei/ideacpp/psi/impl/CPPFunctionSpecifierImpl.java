/*
 * Wraps an AST node as the function specifier element. ASTWrapperPsiElement supplies all
 * behaviour, and the class adds only its constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPFunctionSpecifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPFunctionSpecifierImpl extends ASTWrapperPsiElement implements CPPFunctionSpecifier {

  public CPPFunctionSpecifierImpl(@NotNull ASTNode node) {
    super(node);
  }

}
