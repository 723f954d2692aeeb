/*
 * PSI node for a new expression; both the constructed expression and its argument list may be
 * null.
 */
package com.huawei.ace.language.psi;

import org.jetbrains.annotations.Nullable;

public interface HmlNewExpression extends HmlExpression {

    @Nullable
    HmlArgumentList getArgumentList();

    @Nullable
    HmlExpression getExpression();

}
