/*
 * Postfix decrement node whose operand is never null, unlike the prefix form.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;

public interface CPPPostDecrementExpression extends CPPExpression {
    @NotNull
    CPPExpression getExpression();

}
