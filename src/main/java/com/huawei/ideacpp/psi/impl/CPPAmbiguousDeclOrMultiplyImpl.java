/*
 * Wraps one parsed AST node and exposes the identifier children it holds as a list, taken from the
 * node's direct children only.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAmbiguousDeclOrMultiply;
import com.huawei.ideacpp.psi.CPPAmbiguousIdentifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPAmbiguousDeclOrMultiplyImpl extends ASTWrapperPsiElement implements CPPAmbiguousDeclOrMultiply {
    public CPPAmbiguousDeclOrMultiplyImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public List<CPPAmbiguousIdentifier> getAmbiguousIdentifierList() {
        // The list keeps source order and is empty, never null, when no such child exists; each
        // call rebuilds it from the tree.
        List<CPPAmbiguousIdentifier> childrenOfTypeAsList = PsiTreeUtil.getChildrenOfTypeAsList(this,
                CPPAmbiguousIdentifier.class);
        return childrenOfTypeAsList;
    }
}
