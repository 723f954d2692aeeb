package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The object literal node; its accessors return its direct children.
 */
public interface JavaScriptObjectLiteral extends JavaScriptExpression {

  @NotNull
  List<JavaScriptPropertyDefinition> getPropertyDefinitionList();

}
