package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The member expression node; its accessors return its direct children.
 */
public interface JavaScriptMemberExpression extends JavaScriptExpression {

  @NotNull
  List<JavaScriptExpression> getExpressionList();

  @Nullable
  JavaScriptIdentifierName getIdentifierName();

}
