/*
 * Expression node whose nested expression is declared never null while its argument list may be
 * null.
 */
package com.huawei.ace.language.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JavaScriptCallExpression extends JavaScriptExpression {

  @Nullable
  JavaScriptArgumentList getArgumentList();

  @NotNull
  JavaScriptExpression getExpression();

}
