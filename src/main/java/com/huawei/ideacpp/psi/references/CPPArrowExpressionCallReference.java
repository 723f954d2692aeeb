/*
 * Resolves a member function call written with an arrow. All member overloads found by the plain
 * arrow reference become candidates, and the call's argument nodes are used to filter them in the
 * base call reference. A rename writes the new name into the member identifier, and it rejects
 * operator names.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.CPPArrowExpression;
import com.huawei.ideacpp.psi.CPPCallExpression;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.query.OverloadableOperator;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class CPPArrowExpressionCallReference extends CPPCallReference<CPPArrowExpression> {
    public CPPArrowExpressionCallReference(CPPArrowExpression element, @NotNull CPPCallExpression call) {
        // Passing false to multiResolve yields every member overload, and the children of the
        // argument list are the argument nodes that the base class matches against.
        super(element,
                new CPPArrowReference(element).multiResolve(false), //get all possible member overloads
                call.getArgumentList().getChildren());
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
        String operator;
        // A new name that maps to an overloadable operator is refused, because the rename only
        // sets a plain identifier.
        if ((operator = OverloadableOperator.getOverloadedOperator(newElementName)) != null) {
            throw new IncorrectOperationException();
        } else {
            CPPIdentifier id;
            // A member id with no identifier cannot be renamed, so the rename fails.
            if ((id = myElement.getMemberId().getIdentifier()) == null)
                throw new IncorrectOperationException();

            id.setName(newElementName);

            return myElement;
        }
    }
}
