/*
 * Target specifier node with no accessors beyond those of CPPPsiElement.
 */
package com.huawei.ideacpp.psi;

public interface CPPTargetSpecifier extends CPPPsiElement {

}
