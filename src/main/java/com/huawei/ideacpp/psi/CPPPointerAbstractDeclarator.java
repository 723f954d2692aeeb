/*
 * Recursive abstract declarator: a required pointer operator with an optional nested one of the
 * same type and an optional direct abstract declarator.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPPointerAbstractDeclarator extends CPPPsiElement {
    @Nullable
    CPPPointerAbstractDeclarator getPointerAbstractDeclarator();

    @NotNull
    CPPPointerOperator getPointerOperator();

    @Nullable
    CPPDirectAbstractDeclarator getDirectAbstractDeclarator();

}
