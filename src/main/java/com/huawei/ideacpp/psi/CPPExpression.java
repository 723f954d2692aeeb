/*
 * Marker interface shared by every expression PSI node.
 */
package com.huawei.ideacpp.psi;

public interface CPPExpression extends CPPPsiElement {
}
