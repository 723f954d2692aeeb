/*
 * One form of new clause, with an argument list that is always present and an optional new-type
 * id, type id and initializer.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPNewClauseAll extends CPPPsiElement {
    @Nullable
    CPPNewTypeId getNewTypeId();

    @Nullable
    CPPTypeId getTypeId();

    @NotNull
    CPPArgumentList getArgumentList();

    @Nullable
    CPPNewInitializer getNewInitializer();

}
