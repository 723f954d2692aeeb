/*
 * Resolves an overloadable operator expression as a member lookup: the operator expression
 * supplies the name, and members are searched in the type of its first argument.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.query.OverloadableOperator;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class CPPMemberOperatorReference<T extends OverloadableOperator> extends CPPMemberReferenceBase<T>
{
	public CPPMemberOperatorReference(@NotNull T oper)
	{
		super(oper);
	}

	@Override
	protected CPPName getCPPName()
	{
		return this.myElement.getCPPName();
	}

	@Override
	protected PsiElement getTarget()
	{
		return this.myElement.getArguments()[0];
	}
}
