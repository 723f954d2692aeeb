package com.huawei.ace.language.psi;

import org.jetbrains.annotations.NotNull;

/**
 * The post decrement expression node; its accessors return its direct children.
 */
public interface JavaScriptPostDecrementExpression extends JavaScriptExpression {

  @NotNull
  JavaScriptExpression getExpression();

}
