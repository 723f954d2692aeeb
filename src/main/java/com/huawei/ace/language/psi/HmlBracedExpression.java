/*
 * PSI node for a braced expression whose inner expression may be null, so callers must check it.
 */
package com.huawei.ace.language.psi;

import org.jetbrains.annotations.Nullable;

public interface HmlBracedExpression extends HmlExpression {

    @Nullable
    HmlExpression getExpression();

}
