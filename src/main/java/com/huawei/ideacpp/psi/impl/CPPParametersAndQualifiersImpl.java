/*
 * Exposes the parts of a parameters-and-qualifiers node: a required parameter type list plus
 * optional attributes, declaration prefixes, type qualifiers, a ref-qualifier and exception
 * specifications. Single-valued parts come from the first direct child of the requested type and
 * are null when absent. Repeatable parts come back as lists that are empty when absent. No lookup
 * is cached, and each call searches the node's current children.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPDeclarationPrefix;
import com.huawei.ideacpp.psi.CPPDynamicExceptionSpecification;
import com.huawei.ideacpp.psi.CPPNoexceptSpecification;
import com.huawei.ideacpp.psi.CPPParameterTypeList;
import com.huawei.ideacpp.psi.CPPParametersAndQualifiers;
import com.huawei.ideacpp.psi.CPPRefQualifier;
import com.huawei.ideacpp.psi.CPPTypeQualifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPParametersAndQualifiersImpl extends ASTWrapperPsiElement implements CPPParametersAndQualifiers {
	
	public CPPParametersAndQualifiersImpl(@NotNull ASTNode node) {
		super(node);
	}
	
	@Override
	@Nullable
	public CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
		return PsiTreeUtil.getChildOfType(this, CPPAttributeSpecifierSeq.class);
	}
	
	@Override
	@NotNull
	public List<CPPDeclarationPrefix> getDeclarationPrefixList() {
		// Lists every direct CPPDeclarationPrefix child in source order; the list is empty, not
		// null, when there is none.
		List<CPPDeclarationPrefix> children = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPDeclarationPrefix.class);
		return children;
	}
	
	@Override
	@Nullable
	public CPPDynamicExceptionSpecification getDynamicExceptionSpecification() {
		// Each exception specification getter is independent, so this one and
		// getNoexceptSpecification may both return null or both return a value; nothing here
		// checks how they combine.
		return PsiTreeUtil.getChildOfType(this, CPPDynamicExceptionSpecification.class);
	}
	
	@Override
	@Nullable
	public CPPNoexceptSpecification getNoexceptSpecification() {
		return PsiTreeUtil.getChildOfType(this, CPPNoexceptSpecification.class);
	}
	
	@Override
	@NotNull
	public CPPParameterTypeList getParameterTypeList() {
		// The parameter type list is required, so the result passes through notNullChild rather
		// than being returned possibly null.
		CPPParameterTypeList list = (CPPParameterTypeList) notNullChild(
			(CPPParameterTypeList) PsiTreeUtil.getChildOfType(this, CPPParameterTypeList.class));
		return list;
	}
	
	@Override
	@Nullable
	public CPPRefQualifier getRefQualifier() {
		return PsiTreeUtil.getChildOfType(this, CPPRefQualifier.class);
	}
	
	@Override
	@NotNull
	public List<CPPTypeQualifier> getTypeQualifierList() {
		// When several CPPTypeQualifier children exist, all of them are returned in source order;
		// with none the list is empty.
		List<CPPTypeQualifier> children = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPTypeQualifier.class);
		return children;
	}
	
}
