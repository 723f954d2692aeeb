/*
 * Resolves a call made through a plain identifier. Every overload found by the plain identifier
 * reference becomes a candidate, and the call's argument nodes are matched against them in the
 * base call reference. A rename sets the identifier and fails when there is none.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.CPPCallExpression;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class CPPIdCallReference extends CPPCallReference<CPPIdExpression> {
    public CPPIdCallReference(CPPIdExpression element, CPPCallExpression call, boolean enableADL) {
        // Passing false to multiResolve yields every candidate for the name, and the children of
        // the call's argument list become the arguments.
        super(element, new CPPIdReference(element).multiResolve(false), call.getArgumentList().getChildren());
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
        CPPIdentifier id;
        // Without an identifier there is nothing to rename, so the rename throws instead of
        // returning the element unchanged.
        if ((id = myElement.getIdentifier()) != null)
            id.setName(newElementName);
        else
            throw new IncorrectOperationException();

        return myElement;
    }
}
