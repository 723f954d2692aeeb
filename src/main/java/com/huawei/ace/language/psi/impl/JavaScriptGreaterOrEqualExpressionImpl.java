/*
 * Represents a greater-than-or-equal comparison in the tree, giving its operands as a list and
 * sending visitors to the matching callback. No result is cached, and each call rereads the node's
 * children.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptGreaterOrEqualExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptGreaterOrEqualExpressionImpl extends	JavaScriptExpressionImpl implements
		JavaScriptGreaterOrEqualExpression
{
	public JavaScriptGreaterOrEqualExpressionImpl(@NotNull ASTNode node)
	{
		super(node);
	}

	@Override
	public void accept(@NotNull JavaScriptVisitor visitor)
	{
		visitor.visitGreaterOrEqualExpression(this);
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
	 * Collects only direct children that are expressions, in source order, and returns an empty
	 * list rather than null when there are none; non-expression children such as the operator
	 * token are left out.
	 */
	@Override
	@NotNull
	public List<JavaScriptExpression> getExpressionList()
	{
		return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
	}
}
