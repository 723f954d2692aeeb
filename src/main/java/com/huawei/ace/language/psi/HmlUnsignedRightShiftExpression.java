package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Unsigned right-shift node; operands in source order.
 */
public interface HmlUnsignedRightShiftExpression extends HmlExpression {

    @NotNull
    List<HmlExpression> getExpressionList();

}
