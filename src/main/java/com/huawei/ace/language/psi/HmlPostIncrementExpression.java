/*
 * PSI node for a post-increment whose operand expression is never null.
 */
package com.huawei.ace.language.psi;

import org.jetbrains.annotations.NotNull;

public interface HmlPostIncrementExpression extends HmlExpression {

    @NotNull
    HmlExpression getExpression();

}
