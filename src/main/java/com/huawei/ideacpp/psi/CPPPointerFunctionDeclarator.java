/*
 * Recursive function declarator: a required pointer operator, an optional nested one of the same
 * type and an optional direct function declarator.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPPointerFunctionDeclarator extends CPPPsiElement {
    @Nullable
    CPPPointerFunctionDeclarator getPointerFunctionDeclarator();

    @NotNull
    CPPPointerOperator getPointerOperator();

    @Nullable
    CPPDirectFunctionDeclarator getDirectFunctionDeclarator();

}
