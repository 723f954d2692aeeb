/*
 * Marker PSI type for a single interface attribute, with no accessors of its own.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.psi.PsiElement;

public interface ZidlInterfaceAttribute extends PsiElement {

}
