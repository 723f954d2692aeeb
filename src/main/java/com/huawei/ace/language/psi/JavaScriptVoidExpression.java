/*
 * PSI expression node whose single operand accessor may return null.
 */
package com.huawei.ace.language.psi;

import org.jetbrains.annotations.Nullable;

public interface JavaScriptVoidExpression extends JavaScriptExpression {

    @Nullable
    JavaScriptExpression getExpression();

}
