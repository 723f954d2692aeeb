/*
 * Expression node whose element list accessor is declared never null.
 */
package com.huawei.ace.language.psi;

import org.jetbrains.annotations.NotNull;

public interface JavaScriptArrayLiteral extends JavaScriptExpression {

  @NotNull
  JavaScriptElementList getElementList();

}
