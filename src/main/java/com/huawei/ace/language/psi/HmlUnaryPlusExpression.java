package com.huawei.ace.language.psi;

import org.jetbrains.annotations.Nullable;

/**
 * Node for a unary plus applied to one operand.
 */
public interface HmlUnaryPlusExpression extends HmlExpression {

    @Nullable
    HmlExpression getExpression();

}
