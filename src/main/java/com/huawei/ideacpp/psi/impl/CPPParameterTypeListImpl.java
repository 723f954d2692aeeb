/*
 * Wraps a parameter-type-list node and exposes the parameter list it may contain.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPParameterList;
import com.huawei.ideacpp.psi.CPPParameterTypeList;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPParameterTypeListImpl extends ASTWrapperPsiElement implements CPPParameterTypeList {
	
	public CPPParameterTypeListImpl(@NotNull ASTNode node) {
		super(node);
	}
	
	@Override
	@Nullable
	public CPPParameterList getParameterList() {
		// Returns null when the node has no direct CPPParameterList child, so callers must handle
		// a missing list instead of assuming one.
		return (CPPParameterList) PsiTreeUtil.getChildOfType(this, CPPParameterList.class);
	}
	
}
