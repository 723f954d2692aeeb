/*
 * Exposes the identifiers of a parsed qualified namespace specifier as a list of direct children,
 * without changing the tree.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPQualifiedNamespaceSpecifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPQualifiedNamespaceSpecifierImpl extends ASTWrapperPsiElement implements CPPQualifiedNamespaceSpecifier {
    public CPPQualifiedNamespaceSpecifierImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public List<CPPIdentifier> getIdentifierList() {
        // Returns the direct identifier children in source order; deeper descendants are skipped,
        // and the list is empty rather than null when there are none.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPIdentifier.class);
    }

}
