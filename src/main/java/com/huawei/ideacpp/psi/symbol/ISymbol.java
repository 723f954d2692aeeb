/*
 * A read-only view of a declared symbol: its backing PSI element, kind and names.
 */
package com.huawei.ideacpp.psi.symbol;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ISymbol {
    @NotNull
    PsiElement getPsi();

    @NotNull
    SymbolKind getKind();

    CPPName getCPPName();

    String getShortName();

    String getDisplayName();
}
