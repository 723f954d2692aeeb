/*
 * Exposes the parts of a parameter-declaration PSI node by searching its direct children by type,
 * with further behaviour inherited from CPPParameterDeclarationMixin. Every getter searches the
 * children again on each call, so nothing is cached and results follow the current tree. Only the
 * declaration specifiers are required; every other part returns null when absent.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAbstractDeclarator;
import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPBracedInitList;
import com.huawei.ideacpp.psi.CPPDeclarationSpecifiers;
import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPParameterDeclaration;
import com.huawei.ideacpp.psi.CPPPointerDeclarator;
import com.huawei.ideacpp.psi.mixin.CPPParameterDeclarationMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPParameterDeclarationImpl extends CPPParameterDeclarationMixin implements CPPParameterDeclaration {
	
	/**
	 * Wraps the AST node the parser built; every getter reads that node's children.
	 */
	public CPPParameterDeclarationImpl(@NotNull ASTNode node) {
		super(node);
	}
	
	@Override
	@Nullable
	public CPPAbstractDeclarator getAbstractDeclarator() {
		// Only direct children are searched and the first match wins, so a declarator nested
		// deeper inside another child is not returned here.
		return (CPPAbstractDeclarator) PsiTreeUtil.getChildOfType(this, CPPAbstractDeclarator.class);
	}
	
	@Override
	@Nullable
	public CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
		return (CPPAttributeSpecifierSeq) PsiTreeUtil.getChildOfType(this, CPPAttributeSpecifierSeq.class);
	}
	
	@Override
	@Nullable
	public CPPBracedInitList getBracedInitList() {
		return (CPPBracedInitList) PsiTreeUtil.getChildOfType(this, CPPBracedInitList.class);
	}
	
	@Override
	@NotNull
	public CPPDeclarationSpecifiers getDeclarationSpecifiers() {
		// Declaration specifiers are the one part this node must contain, so the lookup goes
		// through notNullChild instead of returning the possibly null result directly, and callers
		// can use the value without a null check.
		CPPDeclarationSpecifiers specifiers = (CPPDeclarationSpecifiers) notNullChild(
			(CPPDeclarationSpecifiers) PsiTreeUtil.getChildOfType(this, CPPDeclarationSpecifiers.class));
		return specifiers;
	}
	
	@Override
	@Nullable
	public CPPDirectDeclarator getDirectDeclarator() {
		return (CPPDirectDeclarator) PsiTreeUtil.getChildOfType(this, CPPDirectDeclarator.class);
	}
	
	@Override
	@Nullable
	public CPPExpression getExpression() {
		// If several expression children exist, only the first in source order is returned; null
		// when there is none.
		return (CPPExpression) PsiTreeUtil.getChildOfType(this, CPPExpression.class);
	}
	
	@Override
	@Nullable
	public CPPPointerDeclarator getPointerDeclarator() {
		return (CPPPointerDeclarator) PsiTreeUtil.getChildOfType(this, CPPPointerDeclarator.class);
	}
	
}
