/*
 * Wraps an AST node as the string literal element. All behaviour comes from CPPStringLiteralMixin;
 * the class adds only its constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPStringLiteral;
import com.huawei.ideacpp.psi.mixin.CPPStringLiteralMixin;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPStringLiteralImpl extends CPPStringLiteralMixin implements CPPStringLiteral {

  public CPPStringLiteralImpl(@NotNull ASTNode node) {
    super(node);
  }

}
