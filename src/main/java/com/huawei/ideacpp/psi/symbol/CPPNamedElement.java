/*
 * PSI element whose C++ name, possibly null, is exposed as a CPPName.
 */
package com.huawei.ideacpp.psi.symbol;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface CPPNamedElement extends PsiElement {
    @Nullable
    CPPName getCPPName();
}
