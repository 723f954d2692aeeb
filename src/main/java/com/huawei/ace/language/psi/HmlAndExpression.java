/*
 * PSI node for an and expression; getExpressionList returns its operands, never null.
 */
package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HmlAndExpression extends HmlExpression {

    @NotNull
    List<HmlExpression> getExpressionList();

}
