/*
 * Expression node with a non-null, possibly empty class element list and a nested expression that
 * may be null.
 */
package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JavaScriptClassExpression extends JavaScriptExpression {

  @NotNull
  List<JavaScriptClassElement> getClassElementList();

  @Nullable
  JavaScriptExpression getExpression();

}
