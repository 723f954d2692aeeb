/*
 * PSI node for a conditional expression; all its operand expressions come back as one non-null
 * list.
 */
package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HmlConditionalExpression extends HmlExpression {

    @NotNull
    List<HmlExpression> getExpressionList();

}
