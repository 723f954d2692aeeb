/*
 * PSI node for a post-decrement whose operand expression is never null.
 */
package com.huawei.ace.language.psi;

import org.jetbrains.annotations.NotNull;

public interface HmlPostDecrementExpression extends HmlExpression {

    @NotNull
    HmlExpression getExpression();

}
