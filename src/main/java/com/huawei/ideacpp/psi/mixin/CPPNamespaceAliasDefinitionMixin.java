/*
 * Declares a namespace alias as one symbol of kind Alias in the current scope. Its name comes from
 * the identifier child, and the element itself is the symbol's source, so lookups that find the
 * symbol lead back to this definition.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPNamespaceAliasDefinition;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;
import com.huawei.ideacpp.psi.symbol.ISymbol;
import com.huawei.ideacpp.psi.symbol.Symbol;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.huawei.ideacpp.psi.symbol.SymbolicElement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPNamespaceAliasDefinitionMixin extends ASTWrapperPsiElement implements CPPNamespaceAliasDefinition, CurrentScopeSymbolDeclarator, SymbolicElement {
    public CPPNamespaceAliasDefinitionMixin(@NotNull ASTNode node) {
        super(node);
    }

    @NotNull
    @Override
    public List<ISymbol> getDeclaringSymbols() {
        // Exactly one symbol, built from this element, is declared.
        return Symbol.singletonSymbols(new Symbol(this));
    }

    @Nullable
    @Override
    public CPPName getCPPName() {
        // The alias name is taken from the identifier child.
        return getIdentifier().getCPPName();
    }

    @NotNull
    @Override
    public SymbolKind getSymbolKind() {
        return SymbolKind.Alias;
    }
}
