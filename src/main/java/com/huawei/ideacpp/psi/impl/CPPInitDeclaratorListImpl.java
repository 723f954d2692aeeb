/*
 * Collects the init-declarator children of a declarator-list node in the C++ syntax tree.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPInitDeclaratorList;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPInitDeclaratorListImpl extends ASTWrapperPsiElement implements CPPInitDeclaratorList {

    public CPPInitDeclaratorListImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Returns the direct CPPInitDeclarator children in source order, or an empty list when there
     * are none.
     */
    @NotNull
    @Override
    public List<CPPInitDeclarator> getInitDeclaratorList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPInitDeclarator.class);
    }
}
