/*
 * Type qualifier node with no accessors beyond those of CPPPsiElement.
 */
package com.huawei.ideacpp.psi;

public interface CPPTypeQualifier extends CPPPsiElement {

}
