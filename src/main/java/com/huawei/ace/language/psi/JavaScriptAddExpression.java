/*
 * Expression node type that exposes a non-null list of nested expressions.
 */
package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface JavaScriptAddExpression extends JavaScriptExpression {

  @NotNull
  List<JavaScriptExpression> getExpressionList();

}
