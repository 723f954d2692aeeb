/*
 * Resolves a call on an id expression by matching its call-operator candidates against the call's
 * arguments.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.CPPCallExpression;
import com.huawei.ideacpp.psi.CPPIdExpression;

public class CPPOverloadedCallReference extends CPPCallReference<CPPIdExpression>
{
	public CPPOverloadedCallReference(CPPIdExpression idExpr, CPPCallExpression call)
	{
		super(
				idExpr,
				new CPPCallOperatorReference(idExpr).multiResolve(false),
				call.getArgumentList().getChildren()
		);
	}
}
