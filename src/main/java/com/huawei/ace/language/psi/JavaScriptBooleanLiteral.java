/*
 * Expression node type that declares no accessors beyond the base expression type.
 */
package com.huawei.ace.language.psi;

public interface JavaScriptBooleanLiteral extends JavaScriptExpression {

}
