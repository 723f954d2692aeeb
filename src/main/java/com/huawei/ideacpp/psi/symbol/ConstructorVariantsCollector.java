/*
 * Collects id-expression variants with the member flag always passed as false, and overrides the
 * filter hook to return true exactly for elements whose kind is Constructor.
 */
package com.huawei.ideacpp.psi.symbol;

import com.huawei.ideacpp.psi.CPPPsiElement;

public class ConstructorVariantsCollector extends CIdExpressionVariantsCollector {
    public ConstructorVariantsCollector(CPPPsiElement referrer, boolean isMember) {
        super(referrer, false);
    }

    @Override
    protected final boolean isNotConstructor(SymbolicElement element) {
        if (element.getSymbolKind() == SymbolKind.Constructor) {
            return true;
        }
        return false;
    }
}
