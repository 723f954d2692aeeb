/*
 * Parameter list node whose declarations come back as a list, possibly empty.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPParameterList extends CPPPsiElement {
    @NotNull
    List<CPPParameterDeclaration> getParameterDeclarationList();

}
