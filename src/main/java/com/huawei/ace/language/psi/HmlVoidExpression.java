/*
 * Expression node whose single operand, from getExpression, may be null.
 */
package com.huawei.ace.language.psi;

import org.jetbrains.annotations.Nullable;

public interface HmlVoidExpression extends HmlExpression {
    @Nullable
    HmlExpression getExpression();
}
