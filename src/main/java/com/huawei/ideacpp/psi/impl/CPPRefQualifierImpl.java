/*
 * Wraps an AST node as the ref qualifier element through ASTWrapperPsiElement and adds no code
 * beyond the constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPRefQualifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPRefQualifierImpl extends ASTWrapperPsiElement implements CPPRefQualifier {

  public CPPRefQualifierImpl(@NotNull ASTNode node) {
    super(node);
  }

}
