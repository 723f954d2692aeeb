/*
 * Marker PSI type for the linkage string of a linkage specification, with no accessors.
 */
package com.huawei.ideacpp.psi;

public interface CPPLinkageString extends CPPPsiElement {
}
