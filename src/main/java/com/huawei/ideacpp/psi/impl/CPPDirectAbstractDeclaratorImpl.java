/*
 * Exposes the children of an abstract declarator node: an optional nested declarator of the same
 * kind, an optional pointer declarator, and lists of array suffixes and parameter groups. Each
 * getter rescans the direct children on every call, so results follow edits to the tree and the
 * class keeps no state of its own.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPDirectAbstractDeclarator;
import com.huawei.ideacpp.psi.CPPDirectAbstractDeclaratorArray;
import com.huawei.ideacpp.psi.CPPParametersAndQualifiers;
import com.huawei.ideacpp.psi.CPPPointerAbstractDeclarator;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPDirectAbstractDeclaratorImpl extends ASTWrapperPsiElement implements CPPDirectAbstractDeclarator {

    public CPPDirectAbstractDeclaratorImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @Nullable
    public CPPDirectAbstractDeclarator getDirectAbstractDeclarator() {
        // Searches children only, so this returns a nested declarator and never the node itself;
        // null when no such child exists.
        return PsiTreeUtil.getChildOfType(this, CPPDirectAbstractDeclarator.class);
    }

    @Override
    @NotNull
    public List<CPPDirectAbstractDeclaratorArray> getDirectAbstractDeclaratorArrayList() {
        // Suffix and parameter lists keep source order, so a node with three array children yields
        // a list of size 3 in that order.
        List<CPPDirectAbstractDeclaratorArray> toReturn = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPDirectAbstractDeclaratorArray.class);
		if (toReturn == null) {
			throw new IllegalStateException("@NotNull method com/huawei/ideacpp/psi/impl/CPPDirectAbstractDeclaratorImpl.getDirectAbstractDeclaratorArrayList must not return null");
		}
		return toReturn;
    }

    @Override
    @NotNull
    public List<CPPParametersAndQualifiers> getParametersAndQualifiersList() {
        List<CPPParametersAndQualifiers> toReturn = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPParametersAndQualifiers.class);
		if (toReturn == null) {
			throw new IllegalStateException("@NotNull method com/huawei/ideacpp/psi/impl/CPPDirectAbstractDeclaratorImpl.getParametersAndQualifiersList must not return null");
		}
		return toReturn;
    }

    @Override
    @Nullable
    public CPPPointerAbstractDeclarator getPointerAbstractDeclarator() {
        return PsiTreeUtil.getChildOfType(this, CPPPointerAbstractDeclarator.class);
    }

}
