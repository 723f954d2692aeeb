/*
 * PSI node for a pre-decrement whose operand may be null, unlike the post forms.
 */
package com.huawei.ace.language.psi;

import org.jetbrains.annotations.Nullable;

public interface HmlPreDecrementExpression extends HmlExpression {

    @Nullable
    HmlExpression getExpression();

}
