/*
 * Declaration node with no typed accessors beyond those of CPPPsiElement.
 */
package com.huawei.ideacpp.psi;

public interface CPPBogusDeclaration extends CPPPsiElement {

}
