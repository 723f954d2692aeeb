/*
 * PSI node with no typed accessors beyond what CPPPsiElement provides.
 */
package com.huawei.ideacpp.psi;

public interface CPPAttributeArgumentText extends CPPPsiElement {

}
