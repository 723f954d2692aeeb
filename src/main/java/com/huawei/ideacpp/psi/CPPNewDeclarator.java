/*
 * Declarator inside a new-type id, always wrapping a non-null abstract declarator.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;

public interface CPPNewDeclarator extends CPPPsiElement {
    @NotNull
    CPPAbstractDeclarator getAbstractDeclarator();

}
