/*
 * Expression node type that returns its nested expressions as a non-null list.
 */
package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface JavaScriptAssignExpression extends JavaScriptExpression {

  @NotNull
  List<JavaScriptExpression> getExpressionList();

}
