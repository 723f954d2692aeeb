/*
 * Resolves an ambiguous identifier by the name that the element reports, using the shared
 * unqualified lookup over the element's whole text.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.CPPAmbiguousIdentifier;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unqualified-id = ambiguous id.
 */
public class CPPAmbiguousIdentifierReference extends CPPUnqualifiedReference<CPPAmbiguousIdentifier> {
    public CPPAmbiguousIdentifierReference(@NotNull CPPAmbiguousIdentifier element) {
        // The range from zero to the text length makes the whole element the reference's text.
        super(element, new TextRange(0, element.getTextLength()));
    }

    @Override
    @Nullable
    protected CPPName getCPPName() {
        // The element supplies the name directly, and it may be null.
        return myElement.getCPPName();
    }
}
