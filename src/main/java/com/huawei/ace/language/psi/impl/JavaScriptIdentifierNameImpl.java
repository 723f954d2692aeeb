/*
 * Wraps a name node so that visitors can recognise it; it adds no accessors and relies on the
 * generic wrapper for its text and children.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptIdentifierName;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaScriptIdentifierNameImpl extends ASTWrapperPsiElement implements
		JavaScriptIdentifierName
{
	public JavaScriptIdentifierNameImpl(@NotNull ASTNode node)
	{
		super(node);
	}

	public void accept(@NotNull JavaScriptVisitor visitor)
	{
		visitor.visitIdentifierName(this);
	}

	/**
	 * Only a JavaScriptVisitor is sent to visitIdentifierName; other visitors get the default
	 * behaviour of ASTWrapperPsiElement.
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
}
