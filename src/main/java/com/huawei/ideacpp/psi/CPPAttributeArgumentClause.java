/*
 * Attribute argument clause node with no typed child accessors.
 */
package com.huawei.ideacpp.psi;

public interface CPPAttributeArgumentClause extends CPPPsiElement {

}
