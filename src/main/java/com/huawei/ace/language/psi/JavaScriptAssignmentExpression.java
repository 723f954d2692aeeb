/*
 * Expression node type that adds no accessors beyond the base expression type.
 */
package com.huawei.ace.language.psi;

public interface JavaScriptAssignmentExpression extends JavaScriptExpression {

}
