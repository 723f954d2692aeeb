/*
 * PSI expression node offering an arrow function child and a literal child, each of which may be
 * null.
 */
package com.huawei.ace.language.psi;

import org.jetbrains.annotations.Nullable;

public interface JavaScriptPrimaryExpression extends JavaScriptExpression {

    @Nullable
    JavaScriptArrowFunction getArrowFunction();

    @Nullable
    JavaScriptLiteral getLiteral();

}
