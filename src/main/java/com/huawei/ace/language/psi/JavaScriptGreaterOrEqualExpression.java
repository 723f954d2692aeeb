package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The greater or equal expression node; its accessors return its direct children.
 */
public interface JavaScriptGreaterOrEqualExpression extends JavaScriptExpression {

  @NotNull
  List<JavaScriptExpression> getExpressionList();

}
