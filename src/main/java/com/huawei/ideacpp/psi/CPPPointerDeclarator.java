/*
 * Recursive declarator: a required pointer operator, an optional nested pointer declarator and an
 * optional direct declarator.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPPointerDeclarator extends CPPPsiElement {
    @Nullable
    CPPPointerDeclarator getPointerDeclarator();

    @NotNull
    CPPPointerOperator getPointerOperator();

    @Nullable
    CPPDirectDeclarator getDirectDeclarator();

}
