/*
 * PSI node for a multiply expression; its operands come back as a non-null list.
 */
package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HmlMultiplyExpression extends HmlExpression {

    @NotNull
    List<HmlExpression> getExpressionList();

}
