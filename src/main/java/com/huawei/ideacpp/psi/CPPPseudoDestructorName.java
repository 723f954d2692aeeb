/*
 * Pseudo-destructor name node with an optional decltype specifier plus lists of identifiers and
 * simple template ids.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPPseudoDestructorName extends CPPPsiElement {
    @Nullable
    CPPDecltypeSpecifier getDecltypeSpecifier();

    @NotNull
    List<CPPIdentifier> getIdentifierList();

    @NotNull
    List<CPPSimpleTemplateId> getSimpleTemplateIdList();

}
