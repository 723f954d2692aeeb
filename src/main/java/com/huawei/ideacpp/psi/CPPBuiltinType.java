/*
 * Type node with no typed child accessors beyond those of CPPPsiElement.
 */
package com.huawei.ideacpp.psi;

public interface CPPBuiltinType extends CPPPsiElement {

}
