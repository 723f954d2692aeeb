/*
 * PSI expression node exposing its compared operands as a list that is never null.
 */
package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface JavaScriptStrictEqualExpression extends JavaScriptExpression {

    @NotNull
    List<JavaScriptExpression> getExpressionList();

}
