/*
 * Represents a strict greater-than comparison, with the same shape as the greater-or-equal
 * element: a visitor hook plus an operand list read from the node's children on each call.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptGreaterThanExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptGreaterThanExpressionImpl extends	JavaScriptExpressionImpl implements
		JavaScriptGreaterThanExpression
{
	public JavaScriptGreaterThanExpressionImpl(@NotNull ASTNode node)
	{
		super(node);
	}

	@Override
	public void accept(@NotNull JavaScriptVisitor visitor)
	{
		visitor.visitGreaterThanExpression(this);
	}

	@Override
	public void accept(@NotNull PsiElementVisitor visitor)
	{
		if((visitor instanceof JavaScriptVisitor))
		{
			accept((JavaScriptVisitor) visitor);
		}
		else
		{
			super.accept(visitor);
		}
	}


	/**
	 * Only immediate expression children are gathered, kept in the order they appear, so callers
	 * that read operands by index depend on that order; an empty list comes back when there are
	 * none.
	 */
	@Override
	@NotNull
	public List<JavaScriptExpression> getExpressionList()
	{
		return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
	}
}
