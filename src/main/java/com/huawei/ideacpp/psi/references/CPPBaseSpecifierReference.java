/*
 * Resolves the class name in a base specifier as an unqualified name that spans the specifier's
 * whole text.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.CPPBaseSpecifier;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPBaseSpecifierReference extends CPPUnqualifiedReference<CPPBaseSpecifier> {
    public CPPBaseSpecifierReference(@NotNull CPPBaseSpecifier element) {
        super(element, new TextRange(0, element.getTextLength()));
    }

    @Override
    @Nullable
    protected CPPName getCPPName() {
        // The name comes from the class-or-decltype child, not from the specifier itself.
        return myElement.getClassOrDecltype().getCPPName();
    }
}
