/*
 * Adds typed accessors to a declarator node whose shared behaviour comes from
 * CPPInitDeclaratorLikeImpl. One optional id-expression and lists of array suffixes, identifier
 * lists and parameter groups are read from direct children at call time, so nothing is cached and
 * repeated calls rescan the node.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPDirectDeclaratorArray;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPIdentifierList;
import com.huawei.ideacpp.psi.CPPParametersAndQualifiers;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPDirectDeclaratorImpl extends CPPInitDeclaratorLikeImpl implements CPPDirectDeclarator {

    public CPPDirectDeclaratorImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public List<CPPDirectDeclaratorArray> getDirectDeclaratorArrayList() {
        // Lists are in source order; a node with one array child and nothing else gives a list of
        // size 1 here, while the other list getters return empty lists.
        List<CPPDirectDeclaratorArray> toReturn = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPDirectDeclaratorArray.class);
		if (toReturn == null) {
			throw new IllegalStateException("@NotNull method com/huawei/ideacpp/psi/impl/CPPDirectDeclaratorImpl.getDirectDeclaratorArrayList must not return null");
		}
		return toReturn;
    }

    @Override
    @Nullable
    public CPPIdExpression getIdExpression() {
        // Only the first direct CPPIdExpression is returned; any later ones are ignored, and null
        // means none is present.
        return PsiTreeUtil.getChildOfType(this, CPPIdExpression.class);
    }

    @Override
    @NotNull
    public List<CPPIdentifierList> getIdentifierListList() {
        List<CPPIdentifierList> toReturn = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPIdentifierList.class);
		if (toReturn == null) {
			throw new IllegalStateException("@NotNull method com/huawei/ideacpp/psi/impl/CPPDirectDeclaratorImpl.getIdentifierListList must not return null");
		}
		return toReturn;
    }

    @Override
    @NotNull
    public List<CPPParametersAndQualifiers> getParametersAndQualifiersList() {
        List<CPPParametersAndQualifiers> toReturn = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPParametersAndQualifiers.class);
		if (toReturn == null) {
			throw new IllegalStateException("@NotNull method com/huawei/ideacpp/psi/impl/CPPDirectDeclaratorImpl.getParametersAndQualifiersList must not return null");
		}
		return toReturn;
    }

}
