/*
 * Lets a lambda capture that has an initializer act as a declared symbol. The symbol is always an
 * alias, takes its name from the capture's identifier, and takes its type from the initializer
 * expression or braced init list. A capture with neither initializer declares nothing.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPBracedInitList;
import com.huawei.ideacpp.psi.CPPCapture;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.ISymbol;
import com.huawei.ideacpp.psi.symbol.Symbol;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.huawei.ideacpp.psi.symbol.SymbolicElement;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPCaptureMixin extends ASTWrapperPsiElement implements CPPCapture, SymbolicElement {
    public CPPCaptureMixin(@NotNull ASTNode node) {
        super(node);
    }

    @NotNull
    @Override
    public SymbolKind getSymbolKind() {
        return SymbolKind.Alias;
    }

    @Nullable
    @Override
    public CPPName getCPPName() {
        // A capture without an identifier has no name.
        CPPIdentifier identifier = getIdentifier();
        if (identifier == null) return null;
        return identifier.getCPPName();
    }

    /**
     * If both are present, the expression takes precedence over the braced list; with neither, the
     * result is null.
     */
    @Override
    public @Nullable CPPType getTypeOfDeclarator() {
        CPPExpression expression = getExpression();
        if (expression != null) return expression.getType();

        CPPBracedInitList initList = getBracedInitList();
        if (initList != null) return initList.getType();

        return null;
    }

    @Override
    public @NotNull List<ISymbol> getDeclaringSymbols() {
        // Uses the same condition as getTypeOfDeclarator, so a symbol exists only when a type
        // source exists. For example, [x = 1] declares x, while [x] gets a new empty list.
        if (getExpression() != null || getBracedInitList() != null) {
            return Symbol.singletonSymbols(new Symbol(this));
        }
        return new ArrayList<>();
    }
}
