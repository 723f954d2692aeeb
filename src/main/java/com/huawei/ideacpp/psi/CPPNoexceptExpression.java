/*
 * Node for a noexcept expression, whose operand expression may be null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPNoexceptExpression extends CPPExpression {
    @Nullable
    CPPExpression getExpression();

}
