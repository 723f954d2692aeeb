/*
 * Marker PSI type for a memory space qualifier; it declares no accessors.
 */
package com.huawei.ideacpp.psi;

public interface CPPMemorySpaceQualifier extends CPPPsiElement {
}
