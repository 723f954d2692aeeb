/*
 * Gives an identifier node its own reference and a name parsed from its full source text, so
 * resolution and naming work from the same text.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPAmbiguousIdentifier;
import com.huawei.ideacpp.psi.references.CPPAmbiguousIdentifierReference;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPAmbiguousIdentifierMixin extends ASTWrapperPsiElement implements CPPAmbiguousIdentifier,
        CPPNamedElement {
    public CPPAmbiguousIdentifierMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public PsiReference getReference() {
        // A new reference object is built on every call, so two calls never return the same
        // instance.
        return new CPPAmbiguousIdentifierReference(this);
    }

    @Nullable
    @Override
    public CPPName getCPPName() {
        // The whole node text is parsed, and the result may be null, so callers must handle a
        // missing name.
        return CPPName.fromString(getText());
    }
}
