/*
 * Represents a whole if statement as a list of if parts plus an optional else part. Both accessors
 * scan the node's direct children on each call. The list keeps the if parts in source order and is
 * empty rather than null when there are none, while a missing else part gives null.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptElsePart;
import com.huawei.ace.language.psi.JavaScriptIfPart;
import com.huawei.ace.language.psi.JavaScriptIfStatement;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptIfStatementImpl extends ASTWrapperPsiElement implements
		JavaScriptIfStatement
{
	public JavaScriptIfStatementImpl(@NotNull ASTNode node)
	{

		super(node);
	}

	public void accept(@NotNull JavaScriptVisitor visitor)
	{
		visitor.visitIfStatement(this);
	}

	@Override
	public void accept(@NotNull PsiElementVisitor visitor)
	{
		// Dispatch goes to visitIfStatement only for JavaScriptVisitor instances; other visitors
		// use the inherited behaviour.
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
	 * If more than one else part child were present, only the first in source order would be
	 * returned.
	 */
	@Override
	@Nullable
	public JavaScriptElsePart getElsePart()
	{
		return (JavaScriptElsePart)findChildByClass(JavaScriptElsePart.class);
	}

	@Override
	@NotNull
	public List<JavaScriptIfPart> getIfPartList()
	{
		return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptIfPart.class);
	}
}
