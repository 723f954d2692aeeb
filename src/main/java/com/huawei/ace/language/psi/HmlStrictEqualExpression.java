package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Strict equality node; operands in source order.
 */
public interface HmlStrictEqualExpression extends HmlExpression {

    @NotNull
    List<HmlExpression> getExpressionList();

}
