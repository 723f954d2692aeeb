/*
 * Exposes a function declarator node: a required id-expression, plus an optional identifier list
 * and optional parameter group, each looked up among direct children when called.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPDirectFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPIdentifierList;
import com.huawei.ideacpp.psi.CPPParametersAndQualifiers;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPDirectFunctionDeclaratorImpl extends ASTWrapperPsiElement implements CPPDirectFunctionDeclarator {

    public CPPDirectFunctionDeclaratorImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public CPPIdExpression getIdExpression() {
        // Unlike the other getters, a missing CPPIdExpression is treated as an error rather than
        // returned as null, so callers may use the result without a null check.
        CPPIdExpression toReturn = notNullChild(PsiTreeUtil.getChildOfType(this, CPPIdExpression.class));
		if (toReturn == null) {
			throw new IllegalStateException("@NotNull method com/huawei/ideacpp/psi/impl/CPPDirectFunctionDeclaratorImpl.getIdExpression must not return null");
		}
		return toReturn;
    }

    @Override
    @Nullable
    public CPPIdentifierList getIdentifierList() {
        return PsiTreeUtil.getChildOfType(this, CPPIdentifierList.class);
    }

    @Override
    @Nullable
    public CPPParametersAndQualifiers getParametersAndQualifiers() {
        // Returns at most one group, the first direct child; later ones are not exposed.
        return PsiTreeUtil.getChildOfType(this, CPPParametersAndQualifiers.class);
    }

}
