/*
 * Wraps an identifier node and adds access to its underlying identifier token; all other behaviour
 * is inherited from the mixin base class.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAmbiguousIdentifier;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.mixin.CPPAmbiguousIdentifierMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class CPPAmbiguousIdentifierImpl extends CPPAmbiguousIdentifierMixin implements CPPAmbiguousIdentifier {
    public CPPAmbiguousIdentifierImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public PsiElement getIdent() {
        // The token is found by element type among the direct children, and the first match is
        // returned.
        PsiElement notNullChild = (PsiElement) notNullChild(findChildByType(CPPElementTypes.identToken));
        return notNullChild;
    }
}
