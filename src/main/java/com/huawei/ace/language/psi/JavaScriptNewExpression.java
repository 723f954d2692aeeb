package com.huawei.ace.language.psi;

import org.jetbrains.annotations.Nullable;

/**
 * The new expression node; its accessors return its direct children.
 */
public interface JavaScriptNewExpression extends JavaScriptExpression {

  @Nullable
  JavaScriptArgumentList getArgumentList();

  @Nullable
  JavaScriptExpression getExpression();

}
