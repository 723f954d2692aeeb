/*
 * PSI node for an exponentiation expression; its operands come back as a non-null list.
 */
package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HmlExponentiationExpression extends HmlExpression {

    @NotNull
    List<HmlExpression> getExpressionList();

}
