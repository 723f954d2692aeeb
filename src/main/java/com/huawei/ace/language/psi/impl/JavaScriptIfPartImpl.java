/*
 * Models the condition-and-branch part of an if statement: one required condition expression plus
 * a branch that may be any of several statement kinds. Each getter searches the node's direct
 * children when called and returns the first child of the requested type. A statement getter
 * returns null for any kind that is not present, so a caller finds the branch by checking which
 * getter gives a non-null result.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBlockStatement;
import com.huawei.ace.language.psi.JavaScriptBreakStatement;
import com.huawei.ace.language.psi.JavaScriptBreakableStatement;
import com.huawei.ace.language.psi.JavaScriptContinueStatement;
import com.huawei.ace.language.psi.JavaScriptDebuggerStatement;
import com.huawei.ace.language.psi.JavaScriptEmptyStatement;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptExpressionStatement;
import com.huawei.ace.language.psi.JavaScriptIfPart;
import com.huawei.ace.language.psi.JavaScriptIfStatement;
import com.huawei.ace.language.psi.JavaScriptLabelledStatement;
import com.huawei.ace.language.psi.JavaScriptReturnStatement;
import com.huawei.ace.language.psi.JavaScriptThrowStatement;
import com.huawei.ace.language.psi.JavaScriptTryStatement;
import com.huawei.ace.language.psi.JavaScriptVariableStatement;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.huawei.ace.language.psi.JavaScriptWithStatement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptIfPartImpl extends ASTWrapperPsiElement implements
		JavaScriptIfPart
{
	public JavaScriptIfPartImpl(@NotNull ASTNode node)
	{
		super(node);
	}

	public void accept(@NotNull JavaScriptVisitor visitor)
	{
		visitor.visitIfPart(this);
	}

	/**
	 * Typed visitors reach visitIfPart; all others fall through to the superclass, which keeps
	 * generic tree walkers working.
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
	 * A branch written as a braced block is found here; null means the branch is some other
	 * statement kind or is absent.
	 */
	@Override
	@Nullable
	public JavaScriptBlockStatement getBlockStatement()
	{
		return (JavaScriptBlockStatement)findChildByClass(JavaScriptBlockStatement.class);
	}


	@Override
	@Nullable
	public JavaScriptBreakStatement getBreakStatement()
	{
		return (JavaScriptBreakStatement)findChildByClass(JavaScriptBreakStatement.class);
	}


	@Override
	@Nullable
	public JavaScriptBreakableStatement getBreakableStatement()
	{
		return (JavaScriptBreakableStatement)findChildByClass(JavaScriptBreakableStatement.class);
	}


	@Override
	@Nullable
	public JavaScriptContinueStatement getContinueStatement()
	{
		return (JavaScriptContinueStatement)findChildByClass(JavaScriptContinueStatement.class);
	}


	@Override
	@Nullable
	public JavaScriptDebuggerStatement getDebuggerStatement()
	{
		return (JavaScriptDebuggerStatement)findChildByClass(JavaScriptDebuggerStatement.class);
	}


	@Override
	@Nullable
	public JavaScriptEmptyStatement getEmptyStatement()
	{
		return (JavaScriptEmptyStatement)findChildByClass(JavaScriptEmptyStatement.class);
	}


	/**
	 * The condition is the only required child: if no expression child is found, this is treated
	 * as an error rather than returned as null. When several expression children exist, the first
	 * in source order is returned.
	 */
	@Override
	@NotNull
	public JavaScriptExpression getExpression()
	{
		return this.findNotNullChildByClass(JavaScriptExpression.class);
	}


	@Override
	@Nullable
	public JavaScriptExpressionStatement getExpressionStatement()
	{
		return (JavaScriptExpressionStatement)findChildByClass(JavaScriptExpressionStatement.class);
	}


	/**
	 * A nested if statement that forms the branch is returned here, so walking into it goes
	 * through JavaScriptIfStatement again.
	 */
	@Override
	@Nullable
	public JavaScriptIfStatement getIfStatement()
	{
		return (JavaScriptIfStatement)findChildByClass(JavaScriptIfStatement.class);
	}


	@Override
	@Nullable
	public JavaScriptLabelledStatement getLabelledStatement()
	{
		return (JavaScriptLabelledStatement)findChildByClass(JavaScriptLabelledStatement.class);
	}


	@Override
	@Nullable
	public JavaScriptReturnStatement getReturnStatement()
	{
		return (JavaScriptReturnStatement)findChildByClass(JavaScriptReturnStatement.class);
	}


	@Override
	@Nullable
	public JavaScriptThrowStatement getThrowStatement()
	{
		return (JavaScriptThrowStatement)findChildByClass(JavaScriptThrowStatement.class);
	}


	@Override
	@Nullable
	public JavaScriptTryStatement getTryStatement()
	{
		return (JavaScriptTryStatement)findChildByClass(JavaScriptTryStatement.class);
	}


	@Override
	@Nullable
	public JavaScriptVariableStatement getVariableStatement()
	{
		return (JavaScriptVariableStatement)findChildByClass(JavaScriptVariableStatement.class);
	}


	/**
	 * Like the other statement getters, this looks only one level down, so a with statement placed
	 * inside a block branch is not returned.
	 */
	@Override
	@Nullable
	public JavaScriptWithStatement getWithStatement()
	{
		return (JavaScriptWithStatement)findChildByClass(JavaScriptWithStatement.class);
	}
}
