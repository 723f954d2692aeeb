/*
 * Expression node with a never-null block statement and a formal parameter list that may be null.
 */
package com.huawei.ace.language.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JavaScriptAsyncGeneratorExpression extends JavaScriptExpression {

  @NotNull
  JavaScriptBlockStatement getBlockStatement();

  @Nullable
  JavaScriptFormalParameterList getFormalParameterList();

}
