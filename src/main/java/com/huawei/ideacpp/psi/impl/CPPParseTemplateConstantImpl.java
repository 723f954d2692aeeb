/*
 * Wraps an AST node as the parse template constant element through ASTWrapperPsiElement and adds
 * no code beyond the constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPParseTemplateConstant;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPParseTemplateConstantImpl extends ASTWrapperPsiElement implements CPPParseTemplateConstant {

  public CPPParseTemplateConstantImpl(@NotNull ASTNode node) {
    super(node);
  }

}
