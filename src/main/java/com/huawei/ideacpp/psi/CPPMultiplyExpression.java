/*
 * Multiplication node in the C++ PSI tree, exposing its operand expressions as one non-null list.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

// Multiplication Expression
public interface CPPMultiplyExpression extends CPPExpression {
    @NotNull
    List<CPPExpression> getExpressionList();

}
