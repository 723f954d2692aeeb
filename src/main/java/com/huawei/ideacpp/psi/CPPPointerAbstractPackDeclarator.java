/*
 * Recursive pack declarator: a required pointer operator, an optional nested declarator of the
 * same type and an optional non-pointer pack declarator.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPPointerAbstractPackDeclarator extends CPPPsiElement {
    @Nullable
    CPPPointerAbstractPackDeclarator getPointerAbstractPackDeclarator();

    @NotNull
    CPPPointerOperator getPointerOperator();

    @Nullable
    CPPNonPointerAbstractPackDeclarator getNonPointerAbstractPackDeclarator();

}
