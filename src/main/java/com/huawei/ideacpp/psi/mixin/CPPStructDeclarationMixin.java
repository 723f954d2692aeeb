/*
 * Collects the symbols declared by a member declaration inside a struct body. Symbols from the
 * declaration specifiers, when present, come first, followed by one symbol for each struct
 * declarator. A private typedef check reads the same specifiers.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPDeclarationSpecifiers;
import com.huawei.ideacpp.psi.CPPStructDeclaration;
import com.huawei.ideacpp.psi.CPPStructDeclarator;
import com.huawei.ideacpp.psi.symbol.ISymbol;
import com.huawei.ideacpp.psi.symbol.Symbol;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class CPPStructDeclarationMixin extends ASTWrapperPsiElement implements
        CPPStructDeclaration {
    public CPPStructDeclarationMixin(@NotNull final ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public List<ISymbol> getDeclaringSymbols() {
        List<ISymbol> symbols = new ArrayList<ISymbol>();

        CPPDeclarationSpecifiers declSpecifier = this.getDeclarationSpecifiers();
        // The specifiers may be absent here, unlike in a simple declaration, so they are checked
        // for null before their symbols are added.
        if (declSpecifier != null) {
            symbols.addAll(declSpecifier.getDeclaringSymbols());
        }

        // Declarator symbols are appended after any specifier symbols, keeping source order.
        addDeclaringSymbols(this.getStructDeclaratorList(), symbols);
        return symbols;
    }

    private static void addDeclaringSymbols(final List<CPPStructDeclarator> declarators,
            final List<ISymbol> symbols) {
        // Each member declarator becomes one symbol, so for int x, y; two symbols are added. An
        // empty declarator list adds none.
        for (final CPPStructDeclarator declarator : declarators) {
            symbols.add(new Symbol(declarator));
        }
    }

    private boolean isTypedef() {
        CPPDeclarationSpecifiers declSpecifiers = this.getDeclarationSpecifiers();
        // True only when specifiers exist and report typedef; a declaration without specifiers
        // counts as not a typedef.
        if (declSpecifiers != null && declSpecifiers.isTypedef()) {
            return true;
        }

        return false;
    }
}
