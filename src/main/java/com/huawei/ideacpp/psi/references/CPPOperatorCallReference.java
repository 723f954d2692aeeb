/*
 * Resolves an overloadable operator expression to the functions it calls. Member candidates are
 * found in the first argument's type and checked against the remaining arguments. Unless
 * isOperatorOverloadable is true, freestanding candidates are also checked against all the
 * arguments, and the two result sets are concatenated.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.query.OverloadableOperator;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;

import java.util.Arrays;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public class CPPOperatorCallReference<T extends OverloadableOperator> extends PsiReferenceBase.Poly<T>
{
	public CPPOperatorCallReference(T expr)
	{
		super(expr, new TextRange(0, expr.getTextLength()), false);
	}

	@NotNull
	@Override
	public ResolveResult[] multiResolve(boolean incompleteCode)
	{
		ResolveResult[] funcs = new CPPMemberOperatorReference<>(this.myElement).multiResolve(incompleteCode);

		PsiElement[] arguments = this.myElement.getArguments();
		ResolveResult[] factorFunctions =
				new CPPCallReference<>(
						this.myElement,
						funcs,
						Arrays.copyOfRange(arguments, 1, arguments.length)
				).multiResolve(incompleteCode);

		if(this.myElement.isOperatorOverloadable()) return factorFunctions;

		funcs = new CPPFreestandingOperatorReference<>(this.myElement).multiResolve(incompleteCode);

		ResolveResult[] leftOperandFunctions =
				new CPPCallReference<>(
						this.myElement,
						funcs
						, this.myElement.getArguments()
				).multiResolve(incompleteCode);

		return Stream.concat(Arrays.stream(factorFunctions), Arrays.stream(leftOperandFunctions))
				.toArray(ResolveResult[]::new);
	}
}
