/*
 * Prefix increment node whose operand expression may be null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPPreIncrementExpression extends CPPExpression {
    @Nullable
    CPPExpression getExpression();

}
