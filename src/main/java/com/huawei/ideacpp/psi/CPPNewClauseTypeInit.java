/*
 * New-clause variant with an optional new-type id or type id and an optional initializer.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPNewClauseTypeInit extends CPPPsiElement {
    @Nullable
    CPPNewTypeId getNewTypeId();

    @Nullable
    CPPTypeId getTypeId();

    @Nullable
    CPPNewInitializer getNewInitializer();

}
