/*
 * Wraps a non-pointer abstract pack declarator, exposing its array and parameter suffix children
 * as two lists built on demand.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPDirectAbstractDeclaratorArray;
import com.huawei.ideacpp.psi.CPPNonPointerAbstractPackDeclarator;
import com.huawei.ideacpp.psi.CPPParametersAndQualifiers;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPNonPointerAbstractPackDeclaratorImpl extends ASTWrapperPsiElement implements CPPNonPointerAbstractPackDeclarator {

    public CPPNonPointerAbstractPackDeclaratorImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public List<CPPDirectAbstractDeclaratorArray> getDirectAbstractDeclaratorArrayList() {
        // Both lists keep source order within their own type and are empty, not null, when nothing
        // matches; splitting them loses the relative order of array and parameter suffixes.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPDirectAbstractDeclaratorArray.class);
    }

    @Override
    @NotNull
    public List<CPPParametersAndQualifiers> getParametersAndQualifiersList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPParametersAndQualifiers.class);
    }

}
