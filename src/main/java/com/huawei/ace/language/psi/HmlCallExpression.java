/*
 * PSI node for a call: the called expression is never null, while the argument list may be null
 * when absent.
 */
package com.huawei.ace.language.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HmlCallExpression extends HmlExpression {

    @Nullable
    HmlArgumentList getArgumentList();

    @NotNull
    HmlExpression getExpression();

}
