/*
 * Wraps a parsed function expression node so tools can reach its body and parameter list, and lets
 * visitors reach it. Nothing is stored on the object, and both getters reread the direct children
 * of the underlying tree node on each call.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBlockStatement;
import com.huawei.ace.language.psi.JavaScriptFormalParameterList;
import com.huawei.ace.language.psi.JavaScriptFunctionExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptFunctionExpressionImpl extends	JavaScriptExpressionImpl implements
		JavaScriptFunctionExpression
{
	public JavaScriptFunctionExpressionImpl(@NotNull ASTNode node)
	{
		super(node);
	}

	@Override
	public void accept(@NotNull JavaScriptVisitor visitor)
	{
		visitor.visitFunctionExpression(this);
	}

	/**
	 * JavaScript-aware visitors get the typed callback; any other visitor falls back to the
	 * superclass handling, so generic tree walkers can still reach this element.
	 */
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
	 * A missing body is treated as an error rather than returned as null, while a missing
	 * parameter list below just yields null.
	 */
	@Override
	@NotNull
	public JavaScriptBlockStatement getBlockStatement()
	{
		return findNotNullChildByClass(JavaScriptBlockStatement.class);
	}


	@Override
	@Nullable
	public JavaScriptFormalParameterList getFormalParameterList()
	{
		return (JavaScriptFormalParameterList)findChildByClass(JavaScriptFormalParameterList.class);
	}
}
