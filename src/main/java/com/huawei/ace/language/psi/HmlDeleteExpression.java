/*
 * PSI node for a delete expression whose operand may be missing, so getExpression can return null.
 */
package com.huawei.ace.language.psi;

import org.jetbrains.annotations.Nullable;

public interface HmlDeleteExpression extends HmlExpression {

    @Nullable
    HmlExpression getExpression();

}
