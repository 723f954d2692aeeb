/*
 * PSI node for an or expression; its operands come back as a non-null list.
 */
package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HmlOrExpression extends HmlExpression {

    @NotNull
    List<HmlExpression> getExpressionList();

}
