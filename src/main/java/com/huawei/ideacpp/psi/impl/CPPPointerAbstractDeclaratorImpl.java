/*
 * Models a pointer abstract declarator as one required pointer operator plus an optional direct
 * abstract declarator and an optional nested declarator of this same type. A chain of operators is
 * walked by following getPointerAbstractDeclarator from level to level until it returns null.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPDirectAbstractDeclarator;
import com.huawei.ideacpp.psi.CPPPointerAbstractDeclarator;
import com.huawei.ideacpp.psi.CPPPointerOperator;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPPointerAbstractDeclaratorImpl extends ASTWrapperPsiElement implements CPPPointerAbstractDeclarator {
	
	public CPPPointerAbstractDeclaratorImpl(@NotNull ASTNode node) {
		super(node);
	}
	
	@Override
	@Nullable
	public CPPDirectAbstractDeclarator getDirectAbstractDeclarator() {
		return (CPPDirectAbstractDeclarator) PsiTreeUtil.getChildOfType(this, CPPDirectAbstractDeclarator.class);
	}
	
	@Override
	@Nullable
	public CPPPointerAbstractDeclarator getPointerAbstractDeclarator() {
		// Searches direct children only, so this node itself is never returned and each call
		// descends exactly one level; null ends the chain.
		return (CPPPointerAbstractDeclarator) PsiTreeUtil.getChildOfType(this, CPPPointerAbstractDeclarator.class);
	}
	
	@Override
	@NotNull
	public CPPPointerOperator getPointerOperator() {
		// The pointer operator is mandatory here, so the lookup passes through notNullChild; when
		// several operator children exist, only the first is returned.
		CPPPointerOperator operator = (CPPPointerOperator) notNullChild(
			(CPPPointerOperator) PsiTreeUtil.getChildOfType(this, CPPPointerOperator.class));
		return operator;
	}
	
}
