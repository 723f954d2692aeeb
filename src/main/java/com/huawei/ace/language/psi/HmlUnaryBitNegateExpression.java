package com.huawei.ace.language.psi;

import org.jetbrains.annotations.Nullable;

/**
 * Node for a bitwise negation applied to one operand.
 */
public interface HmlUnaryBitNegateExpression extends HmlExpression {

    @Nullable
    HmlExpression getExpression();

}
