/*
 * Marker PSI type for a function specifier node; it declares no accessors of its own.
 */
package com.huawei.ideacpp.psi;

public interface CPPFunctionSpecifier extends CPPPsiElement {
}
