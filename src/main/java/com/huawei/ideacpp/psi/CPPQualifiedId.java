/*
 * Qualified id node that may end in a destructor, conversion, operator or literal-operator id,
 * each nullable.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPQualifiedId extends CPPPsiElement {
    @Nullable
    CPPDestructorId getDestructorId();

    @Nullable
    CPPConversionFunctionId getConversionFunctionId();

    /**
     * Identifiers and simple template ids are returned as separate lists, so their relative order
     * in the qualifier is not recoverable from these lists alone.
     */
    @NotNull
    List<CPPIdentifier> getIdentifierList();

    @NotNull
    List<CPPSimpleTemplateId> getSimpleTemplateIdList();

    @Nullable
    CPPOperatorFunctionId getOperatorFunctionId();

    @Nullable
    CPPLiteralOperatorId getLiteralOperatorId();

}
