package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Subtraction node; operands in source order.
 */
public interface HmlSubtractExpression extends HmlExpression {

    @NotNull
    List<HmlExpression> getExpressionList();

}
