/*
 * Wraps an AST node as the memory space qualifier element through ASTWrapperPsiElement and adds no
 * code beyond the constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPMemorySpaceQualifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPMemorySpaceQualifierImpl extends ASTWrapperPsiElement implements CPPMemorySpaceQualifier {

  public CPPMemorySpaceQualifierImpl(@NotNull ASTNode node) {
    super(node);
  }

}
