/*
 * Reference for a member access expression; lookup is inherited, and renaming sets the name on the
 * member id's identifier.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPMemberExpression;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class CPPMemberReference extends CPPMemberReferenceBase<CPPMemberExpression>
{
	public CPPMemberReference(@NotNull CPPMemberExpression memberExpr)
	{
		super(memberExpr);
	}

	public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException
	{
		// simply rename this call
		CPPIdentifier id;
		// If the member id has no plain identifier, the tree is left unchanged and the element is
		// still returned.
		if((id = this.myElement.getMemberId().getIdentifier()) != null)
			id.setName(newElementName);

		return this.myElement;
	}
}
