/*
 * PSI node for a member access. Its expressions come back as a non-null list, and the identifier
 * name is null when it is absent.
 */
package com.huawei.ace.language.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HmlMemberExpression extends HmlExpression {

    @NotNull
    List<HmlExpression> getExpressionList();

    @Nullable
    HmlIdentifierName getIdentifierName();

}
