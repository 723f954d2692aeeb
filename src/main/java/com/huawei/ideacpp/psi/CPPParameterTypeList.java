/*
 * Wrapper around an optional parameter list, which may be null.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPParameterTypeList extends CPPPsiElement {
    @Nullable
    CPPParameterList getParameterList();

}
