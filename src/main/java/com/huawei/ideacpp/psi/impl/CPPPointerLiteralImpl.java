/*
 * Wraps an AST node as the pointer literal element. ASTWrapperPsiElement supplies all behaviour,
 * and the class adds only its constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPPointerLiteral;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPPointerLiteralImpl extends ASTWrapperPsiElement implements CPPPointerLiteral {

  public CPPPointerLiteralImpl(@NotNull ASTNode node) {
    super(node);
  }

}
