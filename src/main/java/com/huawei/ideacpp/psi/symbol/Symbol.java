/*
 * Wraps a SymbolicElement as an ISymbol. The kind is cached when the symbol is built, and the
 * names come from the element's CPPName when the element is a CPPNamedElement.
 */
package com.huawei.ideacpp.psi.symbol;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class Symbol implements ISymbol {
    @NotNull
    private SymbolicElement psi;
    @NotNull
    private SymbolKind kind;

    public Symbol(SymbolicElement psi) {
        // The kind is read once here, so the symbol keeps this value even if the element later
        // reports another.
        this.kind = psi.getSymbolKind();
        this.psi = psi;
    }

    @NotNull
    @Override
    public PsiElement getPsi() {
        return psi;
    }

    @NotNull
    @Override
    public SymbolKind getKind() {
        return kind;
    }

    @Override
    public CPPName getCPPName() {
        // Elements without a CPPName yield null, and both name getters turn that null into an
        // empty string.
        if (!(psi instanceof CPPNamedElement)) {
            return null;
        }
        return ((CPPNamedElement) psi).getCPPName();
    }

    @Override
    public final String getDisplayName() {
        // A navigatable element with a presentation is shown by its presentable text; the simple
        // name is used only when no presentation exists.
        if (psi instanceof NavigatablePsiElement) {
            NavigatablePsiElement nav = (NavigatablePsiElement) psi;
            ItemPresentation p = nav.getPresentation();
            if (p != null) {
                return p.getPresentableText();
            }
        }

        CPPName cppName = getCPPName();

        if (cppName == null) {
            return "";
        }
        return cppName.getSimpleName();
    }

    @Override
    public String getShortName() {
        CPPName cppName = getCPPName();

        if (cppName == null) {
            return "";
        }
        return cppName.getSimpleName();
    }

    /**
     * Returns a mutable ArrayList holding one element, so callers can append further symbols to
     * it.
     */
    public static List<ISymbol> singletonSymbols(ISymbol symbol) {
        List<ISymbol> result = new ArrayList<>();
        result.add(symbol);
        return result;
    }

}
