package com.huawei.ace.language.psi;

import org.jetbrains.annotations.Nullable;

/**
 * Node for a logical negation applied to one operand.
 */
public interface HmlUnaryNegateExpression extends HmlExpression {

    @Nullable
    HmlExpression getExpression();

}
