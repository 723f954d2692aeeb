/*
 * Declares a namespace as a single symbol of kind Namespace in the current scope. A namespace
 * written without a name has no identifier: it gets a null CPPName, an empty getName, and is
 * reported as flat.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPNamespaceDefinition;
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

public abstract class CPPNamespaceDefinitionMixin extends ASTWrapperPsiElement implements CPPNamespaceDefinition, CurrentScopeSymbolDeclarator, SymbolicElement {
    public CPPNamespaceDefinitionMixin(@NotNull ASTNode node) {
        super(node);
    }

    @NotNull
    @Override
    public List<ISymbol> getDeclaringSymbols() {
        return Symbol.singletonSymbols(new Symbol(this));
    }

    @Nullable
    @Override
    public CPPName getCPPName() {
        CPPIdentifier identifier = this.getIdentifier();

        // Null for a namespace written without a name.
        return identifier == null ? null : identifier.getCPPName();
    }

    public String getName() {
        CPPName cppName = getCPPName();
        // An unnamed namespace gives "" here rather than null.
        return cppName == null ? "" : cppName.getSimpleName();
    }

    @NotNull
    @Override
    public SymbolKind getSymbolKind() {
        return SymbolKind.Namespace;
    }

    @Override
    public boolean isFlat() {
        // Flat exactly when there is no identifier, so unnamed namespaces count as flat.
        return getIdentifier() == null;
    }
}
