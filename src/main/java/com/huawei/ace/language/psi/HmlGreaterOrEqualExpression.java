/*
 * PSI node for a greater-or-equal comparison; its operands come back as a non-null list.
 */
package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HmlGreaterOrEqualExpression extends HmlExpression {

    @NotNull
    List<HmlExpression> getExpressionList();

}
