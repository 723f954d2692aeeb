/*
 * PSI node for a greater-than comparison; its operands come back as a non-null list.
 */
package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HmlGreaterThanExpression extends HmlExpression {

    @NotNull
    List<HmlExpression> getExpressionList();

}
