/*
 * Wraps an AST node as the this-expression element. All behaviour comes from
 * CPPThisExpressionMixin; the class adds only its constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPThisExpression;
import com.huawei.ideacpp.psi.mixin.CPPThisExpressionMixin;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPThisExpressionImpl extends CPPThisExpressionMixin implements CPPThisExpression {

  public CPPThisExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

}
