/*
 * PSI element for a reference qualifier; it adds no accessors of its own.
 */
package com.huawei.ideacpp.psi;

public interface CPPRefQualifier extends CPPPsiElement {

}
