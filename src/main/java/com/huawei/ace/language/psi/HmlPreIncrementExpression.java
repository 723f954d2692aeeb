/*
 * PSI node for a pre-increment whose operand may be null, unlike the post forms.
 */
package com.huawei.ace.language.psi;

import org.jetbrains.annotations.Nullable;

public interface HmlPreIncrementExpression extends HmlExpression {

    @Nullable
    HmlExpression getExpression();

}
