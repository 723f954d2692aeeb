package com.huawei.ace.language.psi;

import org.jetbrains.annotations.Nullable;

/**
 * Node for a typeof operator applied to one operand.
 */
public interface HmlTypeofExpression extends HmlExpression {

    @Nullable
    HmlExpression getExpression();

}
