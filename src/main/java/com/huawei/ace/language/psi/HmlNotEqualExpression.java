/*
 * PSI node for an inequality expression; its operands come back as a non-null list.
 */
package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HmlNotEqualExpression extends HmlExpression {

    @NotNull
    List<HmlExpression> getExpressionList();

}
