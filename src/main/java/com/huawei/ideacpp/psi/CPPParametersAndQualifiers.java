/*
 * Parameter list and trailing qualifiers of a function declarator: attributes, prefixes, type
 * qualifiers, exception or noexcept specifications and a ref qualifier.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPParametersAndQualifiers extends CPPPsiElement {
    @Nullable
    CPPAttributeSpecifierSeq getAttributeSpecifierSeq();

    /**
     * The parameter type list is never null, yet the parameter list inside it may still be null.
     */
    @NotNull
    CPPParameterTypeList getParameterTypeList();

    @NotNull
    List<CPPDeclarationPrefix> getDeclarationPrefixList();

    @NotNull
    List<CPPTypeQualifier> getTypeQualifierList();

    @Nullable
    CPPDynamicExceptionSpecification getDynamicExceptionSpecification();

    @Nullable
    CPPNoexceptSpecification getNoexceptSpecification();

    @Nullable
    CPPRefQualifier getRefQualifier();

}
