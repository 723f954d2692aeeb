/*
 * Enum declaration with no enumerator accessor: a required identifier, optional attributes and an
 * optional enum base.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.symbol.CPPNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPOpaqueEnumDeclaration extends CPPPsiElement, CPPNamedElement {
    @Nullable
    CPPAttributeSpecifierSeq getAttributeSpecifierSeq();

    @NotNull
    CPPIdentifier getIdentifier();

    @Nullable
    CPPEnumBase getEnumBase();

}
