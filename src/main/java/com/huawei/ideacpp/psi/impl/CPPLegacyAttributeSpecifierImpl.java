/*
 * Exposes the optional argument list of a legacy attribute specifier node.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPArgumentList;
import com.huawei.ideacpp.psi.CPPLegacyAttributeSpecifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPLegacyAttributeSpecifierImpl extends ASTWrapperPsiElement implements CPPLegacyAttributeSpecifier {

    public CPPLegacyAttributeSpecifierImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public @Nullable
    CPPArgumentList getArgumentList() {
        // First direct argument-list child or null, so an attribute written without arguments
        // yields null and callers must check before reading it.
        return PsiTreeUtil.getChildOfType(this, CPPArgumentList.class);
    }

}
