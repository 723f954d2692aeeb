/*
 * Operator function id node that adds no accessors beyond the base PSI element.
 */
package com.huawei.ideacpp.psi;

public interface CPPOperatorFunctionId extends CPPPsiElement {
}
