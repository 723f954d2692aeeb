/*
 * Marker PSI type for a lambda capture default; it declares no accessors of its own.
 */
package com.huawei.ideacpp.psi;

public interface CPPLambdaCaptureDefault extends CPPPsiElement {
}
