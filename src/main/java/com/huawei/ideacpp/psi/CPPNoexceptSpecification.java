/*
 * noexcept specification node, whose condition expression may be null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPNoexceptSpecification extends CPPPsiElement {
    @Nullable
    CPPExpression getExpression();

}
