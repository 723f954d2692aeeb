/*
 * Clause of a new expression with optional argument list, new-type id, type-init part and
 * initializer.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPNewClause extends CPPPsiElement {
    @Nullable
    CPPNewClauseAll getNewClauseAll();

    @Nullable
    CPPArgumentList getArgumentList();

    @Nullable
    CPPNewTypeId getNewTypeId();

    @Nullable
    CPPNewClauseTypeInit getNewClauseTypeInit();

    @Nullable
    CPPNewInitializer getNewInitializer();

    /**
     * Unlike the single-valued getters, type ids come as a list that may be empty but is never
     * null.
     */
    @NotNull
    List<CPPTypeId> getTypeIdList();

}
