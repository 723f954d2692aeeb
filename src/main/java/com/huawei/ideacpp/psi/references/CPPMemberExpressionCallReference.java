package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.CPPCallExpression;
import com.huawei.ideacpp.psi.CPPElementFactory;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPMemberExpression;
import com.huawei.ideacpp.psi.CPPMemberId;
import com.huawei.ideacpp.psi.query.OverloadableOperator;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class CPPMemberExpressionCallReference extends CPPCallReference<CPPMemberExpression>
{
	public CPPMemberExpressionCallReference(CPPMemberExpression expr, @NotNull CPPCallExpression call)
	{
		super(expr,
				new CPPMemberReference(expr).multiResolve(false),
				call.getArgumentList().getChildren());
	}

	@Override
	public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException
	{
		String op;
		if((op = OverloadableOperator.getOverloadedOperator(newElementName)) != null)
		{
			OverloadableOperator expr; // new expression
			if(this.arguments.length == 0 && (expr = CPPElementFactory.createUnaryOperator(this.myElement, op)) != null)
			{
				// rename member access to unary operator

				return this.replaceWithOperator(expr);
			}
			else if(this.arguments.length == 1 && (expr = CPPElementFactory.createBinaryOperator(this.myElement, op)) != null)
			{
				// rename member access to binary operator

				return this.replaceWithOperator(expr);
			}
			else
			{
				// operator with more than two parameters or not even operator
				// --> fall back to just the method with that name

				CPPMemberId newId = CPPElementFactory.createMemberId(this.myElement, op);
				this.myElement.getMemberId().replace(newId);

				return this.myElement;
			}
		}
		else
		{
			// simply rename the method

			CPPIdentifier id;
			if((id = this.myElement.getMemberId().getIdentifier()) == null)
				throw new IncorrectOperationException();

			id.setName(newElementName);

			return this.myElement;

		}
	}

	private PsiElement replaceWithOperator(OverloadableOperator newExpression)
	{
		PsiElement[] args;

		switch((args = newExpression.getArguments()).length)
		{
			case 2:
				// rename "a.operator+(b)" to "a + b"

				args[1].replace(this.arguments[0]);

			case 1:
				// rename "a.operator+()" to "+a"
				// rename "a.operator+(b)" to "a + b"

				args[0].replace(this.myElement.getExpression());

				break;
			default:
				break;
		}

		this.myElement.getParent().replace(newExpression);

		return newExpression;
	}
}
