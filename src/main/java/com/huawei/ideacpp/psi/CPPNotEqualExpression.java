/*
 * Not-equal comparison node, exposing its operand expressions as one non-null list.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

// Not Equal Expression
public interface CPPNotEqualExpression extends CPPExpression {
    @NotNull
    List<CPPExpression> getExpressionList();
}
