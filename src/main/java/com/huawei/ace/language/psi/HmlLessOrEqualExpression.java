/*
 * PSI node for a less-or-equal comparison; its operands come back as a non-null list.
 */
package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HmlLessOrEqualExpression extends HmlExpression {

    @NotNull
    List<HmlExpression> getExpressionList();

}
