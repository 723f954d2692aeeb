/*
 * Models a pointer abstract pack declarator as one required pointer operator plus an optional
 * non-pointer pack declarator and an optional nested declarator of this same type. Callers reach
 * deeper levels by calling getPointerAbstractPackDeclarator on each result in turn until it
 * returns null.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPNonPointerAbstractPackDeclarator;
import com.huawei.ideacpp.psi.CPPPointerAbstractPackDeclarator;
import com.huawei.ideacpp.psi.CPPPointerOperator;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPPointerAbstractPackDeclaratorImpl extends ASTWrapperPsiElement implements CPPPointerAbstractPackDeclarator {
	
	public CPPPointerAbstractPackDeclaratorImpl(@NotNull ASTNode node) {
		super(node);
	}
	
	@Override
	@Nullable
	public CPPNonPointerAbstractPackDeclarator getNonPointerAbstractPackDeclarator() {
		return (CPPNonPointerAbstractPackDeclarator) PsiTreeUtil.getChildOfType(this, CPPNonPointerAbstractPackDeclarator.class);
	}
	
	@Override
	@Nullable
	public CPPPointerAbstractPackDeclarator getPointerAbstractPackDeclarator() {
		// Looks only at direct children, so it yields the next level of nesting and never this
		// node; null means no further level.
		return (CPPPointerAbstractPackDeclarator) PsiTreeUtil.getChildOfType(this, CPPPointerAbstractPackDeclarator.class);
	}
	
	@Override
	@NotNull
	public CPPPointerOperator getPointerOperator() {
		// This is the required part, so the possibly null lookup result goes through notNullChild;
		// only the first direct operator child is returned.
		CPPPointerOperator operator = (CPPPointerOperator) notNullChild(
			(CPPPointerOperator) PsiTreeUtil.getChildOfType(this, CPPPointerOperator.class));
		return operator;
	}
	
}
