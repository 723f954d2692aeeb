/*
 * Logical not node, whose single operand expression may be null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPNotExpression extends CPPExpression {
    @Nullable
    CPPExpression getExpression();

}
