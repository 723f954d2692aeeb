/*
 * Wraps an AST node as the type qualifier element. ASTWrapperPsiElement supplies all behaviour,
 * and the class adds only its constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPTypeQualifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPTypeQualifierImpl extends ASTWrapperPsiElement implements CPPTypeQualifier {

  public CPPTypeQualifierImpl(@NotNull ASTNode node) {
    super(node);
  }

}
