/*
 * Expression node type whose nested expressions come back as a non-null list.
 */
package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface JavaScriptBitAndExpression extends JavaScriptExpression {

  @NotNull
  List<JavaScriptExpression> getExpressionList();

}
