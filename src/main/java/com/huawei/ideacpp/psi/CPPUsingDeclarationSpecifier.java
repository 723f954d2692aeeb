/*
 * Declares the PSI view of the name part of a C++ using declaration. Each special id form has a
 * nullable single getter, while plain identifiers and simple template ids come as lists.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPUsingDeclarationSpecifier extends CPPPsiElement {

    @Nullable
    CPPConversionFunctionId getConversionFunctionId();

    @Nullable
    CPPDestructorId getDestructorId();

    /**
     * Marked NotNull, so callers can iterate without a null check, unlike the single-id getters
     * around it.
     */
    @NotNull
    List<CPPIdentifier> getIdentifierList();

    @Nullable
    CPPLiteralOperatorId getLiteralOperatorId();

    @Nullable
    CPPOperatorFunctionId getOperatorFunctionId();

    @NotNull
    List<CPPSimpleTemplateId> getSimpleTemplateIdList();

    @Nullable
    CPPTemplateId getTemplateId();

}
