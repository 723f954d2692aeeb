/*
 * Wraps an AST node as the attribute argument text element through ASTWrapperPsiElement and adds
 * no code beyond the constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeArgumentText;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPAttributeArgumentTextImpl extends ASTWrapperPsiElement implements CPPAttributeArgumentText {

  public CPPAttributeArgumentTextImpl(@NotNull ASTNode node) {
    super(node);
  }

}
