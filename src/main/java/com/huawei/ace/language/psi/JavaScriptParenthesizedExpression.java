package com.huawei.ace.language.psi;

import org.jetbrains.annotations.NotNull;

/**
 * The parenthesized expression node; its accessors return its direct children.
 */
public interface JavaScriptParenthesizedExpression extends JavaScriptExpression {

  @NotNull
  JavaScriptExpression getExpression();

}
