/*
 * PSI view of a using directive, exposing its optional attribute sequence and namespace name, both
 * nullable.
 */
package com.huawei.ideacpp.psi;

import org.jetbrains.annotations.Nullable;

public interface CPPUsingDirective extends CPPPsiElement {

    @Nullable
    CPPAttributeSpecifierSeq getAttributeSpecifierSeq();

    @Nullable
    CPPQualifiedNamespaceSpecifier getQualifiedNamespaceSpecifier();

}
