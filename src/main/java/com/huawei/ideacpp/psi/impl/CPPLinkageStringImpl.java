/*
 * Wraps an AST node as the linkage string element. ASTWrapperPsiElement supplies all behaviour,
 * and the class adds only its constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPLinkageString;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPLinkageStringImpl extends ASTWrapperPsiElement implements CPPLinkageString {

  public CPPLinkageStringImpl(@NotNull ASTNode node) {
    super(node);
  }

}
