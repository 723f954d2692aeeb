/*
 * Represents a pointer-to-member arrow expression as an expression node whose operands are its
 * nested expression children.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPPmArrowExpression;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPPmArrowExpressionImpl extends CPPExpressionImpl implements CPPPmArrowExpression {
	
	public CPPPmArrowExpressionImpl(@NotNull ASTNode node) {
		super(node);
	}
	
	@Override
	@NotNull
	public List<CPPExpression> getExpressionList() {
		// Only direct CPPExpression children are collected, in source order, so the left operand
		// comes before the right; the list is empty rather than null if none exist.
		List<CPPExpression> children = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExpression.class);
		return children;
	}
	
}
