/*
 * Expression node whose single nested expression accessor may return null.
 */
package com.huawei.ace.language.psi;

import org.jetbrains.annotations.Nullable;

public interface JavaScriptAwaitExpression extends JavaScriptExpression {

  @Nullable
  JavaScriptExpression getExpression();

}
