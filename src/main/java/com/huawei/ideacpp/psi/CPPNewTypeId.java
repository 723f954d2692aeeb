/*
 * Type id used in new expressions, acting as a type provider. Besides built-in types, the type may
 * come from a decltype, elaborated, enum, typename, struct or named-type specifier. Optional type
 * and memory-space qualifiers and a new declarator can also be present. All getters but the
 * built-in list may return null.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.TypeProvider;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPNewTypeId extends CPPPsiElement,
        TypeProvider {
    /**
     * Built-in type keywords come as a list that may hold several entries, and that is empty
     * rather than null when none are present.
     */
    @NotNull
    List<CPPBuiltinType> getBuiltinTypeList();

    @Nullable
    CPPDecltypeSpecifier getDecltypeSpecifier();

    @Nullable
    CPPElaboratedTypeSpecifier getElaboratedTypeSpecifier();

    @Nullable
    CPPEnumSpecifier getEnumSpecifier();

    @Nullable
    CPPTypenameSpecifier getTypenameSpecifier();

    @Nullable
    CPPStructSpecifier getStructSpecifier();

    @Nullable
    CPPTypeQualifier getTypeQualifier();

    @Nullable
    CPPMemorySpaceQualifier getMemorySpaceQualifier();

    @Nullable
    CPPNamedType getNamedType();

    @Nullable
    CPPNewDeclarator getNewDeclarator();

}
