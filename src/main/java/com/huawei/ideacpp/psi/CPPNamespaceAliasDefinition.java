/*
 * Namespace alias definition node that declares its alias name in the current scope.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPNamespaceAliasDefinition extends CPPPsiElement,
        CPPNamedElement, CurrentScopeSymbolDeclarator {
    /**
     * May be null, so resolving the alias target must handle a missing specifier; the identifier
     * below is never null.
     */
    @Nullable
    CPPQualifiedNamespaceSpecifier getQualifiedNamespaceSpecifier();

    @NotNull
    CPPIdentifier getIdentifier();

}
