/*
 * Gives access to the parameter declarations of a parameter list node, one entry per direct
 * CPPParameterDeclaration child.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPParameterDeclaration;
import com.huawei.ideacpp.psi.CPPParameterList;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPParameterListImpl extends ASTWrapperPsiElement implements CPPParameterList {
	
	public CPPParameterListImpl(@NotNull ASTNode node) {
		super(node);
	}
	
	@Override
	@NotNull
	public List<CPPParameterDeclaration> getParameterDeclarationList() {
		// Collects direct children only, in source order, and yields an empty list rather than
		// null when no parameter children exist.
		List<CPPParameterDeclaration> children = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPParameterDeclaration.class);
		return children;
	}
	
}
