/*
 * Initializer of a new expression, given as an argument list or braced list, either nullable.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPNewInitializer extends CPPPsiElement {
    @Nullable
    CPPArgumentList getArgumentList();

    @Nullable
    CPPBracedInitList getBracedInitList();

}
