/*
 * A PSI element that can report which SymbolKind it declares.
 */
package com.huawei.ideacpp.psi.symbol;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface SymbolicElement extends PsiElement {
    @NotNull
    SymbolKind getSymbolKind();
}
