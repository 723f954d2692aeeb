/*
 * PSI expression node with an optional operand, so getExpression may return null.
 */
package com.huawei.ace.language.psi;

import org.jetbrains.annotations.Nullable;

public interface JavaScriptPreIncrementExpression extends JavaScriptExpression {

    @Nullable
    JavaScriptExpression getExpression();

}
