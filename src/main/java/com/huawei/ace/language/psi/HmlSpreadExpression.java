package com.huawei.ace.language.psi;

import org.jetbrains.annotations.NotNull;

/**
 * Spread of one expression in an argument or array list.
 */
public interface HmlSpreadExpression extends HmlExpression {

    @NotNull
    HmlExpression getExpression();

}
