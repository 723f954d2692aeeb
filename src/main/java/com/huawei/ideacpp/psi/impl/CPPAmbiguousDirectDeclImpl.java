/*
 * Wraps one AST node that has a required identifier child and an optional argument list, both
 * looked up among its direct children on each call.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAmbiguousDirectDecl;
import com.huawei.ideacpp.psi.CPPAmbiguousIdentifier;
import com.huawei.ideacpp.psi.CPPArgumentList;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPAmbiguousDirectDeclImpl extends ASTWrapperPsiElement implements CPPAmbiguousDirectDecl {
    public CPPAmbiguousDirectDeclImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public CPPAmbiguousIdentifier getAmbiguousIdentifier() {
        // notNullChild covers the case where the parser left the identifier out, which lets
        // callers lean on the NotNull annotation.
        CPPAmbiguousIdentifier child = (CPPAmbiguousIdentifier) notNullChild(PsiTreeUtil.getChildOfType(this,
                CPPAmbiguousIdentifier.class));
        return child;
    }

    @Override
    @Nullable
    public CPPArgumentList getArgumentList() {
        // Yields null when the node has no argument-list child, so callers must check before use.
        return (CPPArgumentList) PsiTreeUtil.getChildOfType(this, CPPArgumentList.class);
    }
}
