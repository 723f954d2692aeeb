/*
 * Argument list node with no typed child accessors of its own.
 */
package com.huawei.ideacpp.psi;

public interface CPPArgumentList extends CPPPsiElement {

}
