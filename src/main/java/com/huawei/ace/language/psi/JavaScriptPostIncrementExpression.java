/*
 * PSI expression node whose single operand accessor never returns null.
 */
package com.huawei.ace.language.psi;

import org.jetbrains.annotations.NotNull;

public interface JavaScriptPostIncrementExpression extends JavaScriptExpression {

    @NotNull
    JavaScriptExpression getExpression();

}
