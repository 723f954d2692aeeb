package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Strict inequality node; operands in source order.
 */
public interface HmlStrictNotEqualExpression extends HmlExpression {

    @NotNull
    List<HmlExpression> getExpressionList();

}
