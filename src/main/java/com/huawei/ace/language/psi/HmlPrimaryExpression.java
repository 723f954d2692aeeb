/*
 * PSI node for a primary expression that may hold an array literal, a plain literal or an object
 * literal child. Each getter can return null.
 */
package com.huawei.ace.language.psi;

import org.jetbrains.annotations.Nullable;

public interface HmlPrimaryExpression extends HmlExpression {

    @Nullable
    HmlArrayLiteral getArrayLiteral();

    @Nullable
    HmlLiteral getLiteral();

    @Nullable
    HmlObjectLiteral getObjectLiteral();

}
