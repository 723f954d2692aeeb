/*
 * PSI node for a parenthesized expression whose inner expressions come back as a non-null list.
 */
package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HmlParenthesizedExpression extends HmlExpression {

    @NotNull
    List<HmlExpression> getExpressionList();

}
