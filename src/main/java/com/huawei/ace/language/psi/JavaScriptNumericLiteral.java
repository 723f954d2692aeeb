package com.huawei.ace.language.psi;

/**
 * The numeric literal node; its accessors return its direct children.
 */
public interface JavaScriptNumericLiteral extends JavaScriptExpression {

}
