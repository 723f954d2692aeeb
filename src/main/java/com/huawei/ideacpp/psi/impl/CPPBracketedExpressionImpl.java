/*
 * Wraps an AST node as the bracketed expression element. All behaviour comes from
 * CPPBracketedExpressionMixin, and the class itself adds only the constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPBracketedExpression;
import com.huawei.ideacpp.psi.mixin.CPPBracketedExpressionMixin;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPBracketedExpressionImpl extends CPPBracketedExpressionMixin implements CPPBracketedExpression {

  public CPPBracketedExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

}
