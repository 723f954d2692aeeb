/*
 * PSI expression node that declares no accessors beyond those of JavaScriptExpression.
 */
package com.huawei.ace.language.psi;

public interface JavaScriptStringLiteral extends JavaScriptExpression {

}
