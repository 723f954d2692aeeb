/*
 * Node for a new expression, whose clause may be null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPNewExpression extends CPPExpression {
    @Nullable
    CPPNewClause getNewClause();

}
