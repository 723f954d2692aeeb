/*
 * Expression node type whose nested expressions come back as a non-null list.
 */
package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface JavaScriptAndExpression extends JavaScriptExpression {

  @NotNull
  List<JavaScriptExpression> getExpressionList();

}
