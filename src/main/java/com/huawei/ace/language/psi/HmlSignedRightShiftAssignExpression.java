/*
 * PSI node for a signed right-shift compound assignment; its operands come back as a non-null
 * list.
 */
package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HmlSignedRightShiftAssignExpression extends HmlExpression {

    @NotNull
    List<HmlExpression> getExpressionList();

}
