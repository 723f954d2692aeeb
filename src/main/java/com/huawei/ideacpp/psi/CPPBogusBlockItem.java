/*
 * Block item node with no typed accessors beyond those of CPPPsiElement.
 */
package com.huawei.ideacpp.psi;

public interface CPPBogusBlockItem extends CPPPsiElement {

}
