package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Unsigned right-shift assignment node; target and value in source order.
 */
public interface HmlUnsignedRightShiftAssignExpression extends HmlExpression {

    @NotNull
    List<HmlExpression> getExpressionList();

}
