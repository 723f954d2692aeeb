/*
 * Collects the symbols a simple declaration introduces into the current scope. Symbols come from
 * the declaration specifiers, such as a type defined there, followed by one symbol for each
 * init-declarator.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPInitDeclaratorList;
import com.huawei.ideacpp.psi.CPPSimpleDeclaration;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;
import com.huawei.ideacpp.psi.symbol.ISymbol;
import com.huawei.ideacpp.psi.symbol.Symbol;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class CPPSimpleDeclarationMixin extends ASTWrapperPsiElement implements CPPSimpleDeclaration,
        CurrentScopeSymbolDeclarator {

    public CPPSimpleDeclarationMixin(@NotNull final ASTNode node) {
        super(node);
    }

    @NotNull
    @Override
    public List<ISymbol> getDeclaringSymbols() {
        List<ISymbol> symbols = new ArrayList<ISymbol>();
        // Specifier symbols go first, so they come before the declarator symbols in the returned
        // list.
        symbols.addAll(getDeclarationSpecifiers().getDeclaringSymbols());
        // A new list is built on each call; the helper appends to it in place.
        addDeclaringSymbols(getInitDeclaratorList(), symbols);
        return symbols;
    }

    private static void addDeclaringSymbols(final CPPInitDeclaratorList declarators,
            final List<ISymbol> symbols) {
        // A declaration with no declarator list contributes only its specifier symbols.
        if (declarators == null) {
            return;
        }
        for (final CPPInitDeclarator declarator : declarators.getInitDeclaratorList()) {
            // Each declarator becomes one symbol, so for int a, b; two symbols are added, in
            // source order.
            symbols.add(new Symbol(declarator));
        }
    }

}
