/*
 * Non-pointer pack declarator made of array parts and parameter-and-qualifier parts, each returned
 * as a list that may be empty.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CPPNonPointerAbstractPackDeclarator extends CPPPsiElement {
    @NotNull
    List<CPPDirectAbstractDeclaratorArray> getDirectAbstractDeclaratorArrayList();

    @NotNull
    List<CPPParametersAndQualifiers> getParametersAndQualifiersList();

}
