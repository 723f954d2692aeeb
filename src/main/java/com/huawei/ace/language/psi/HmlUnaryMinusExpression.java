package com.huawei.ace.language.psi;

import org.jetbrains.annotations.Nullable;

/**
 * Node for a unary minus applied to one operand.
 */
public interface HmlUnaryMinusExpression extends HmlExpression {

    @Nullable
    HmlExpression getExpression();

}
