/*
 * PSI expression node exposing its operand expressions as a list that is never null.
 */
package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface JavaScriptSubtractExpression extends JavaScriptExpression {

    @NotNull
    List<JavaScriptExpression> getExpressionList();

}
