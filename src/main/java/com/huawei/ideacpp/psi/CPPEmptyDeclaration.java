/*
 * PSI interface for an empty declaration, with no child accessors.
 */
package com.huawei.ideacpp.psi;

public interface CPPEmptyDeclaration extends CPPPsiElement {
}
