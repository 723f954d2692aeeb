/*
 * PSI expression node whose single operand is required and never null.
 */
package com.huawei.ace.language.psi;

import org.jetbrains.annotations.NotNull;

public interface JavaScriptSpreadExpression extends JavaScriptExpression {

    @NotNull
    JavaScriptExpression getExpression();

}
