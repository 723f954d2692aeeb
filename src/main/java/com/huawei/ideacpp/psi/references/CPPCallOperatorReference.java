/*
 * Looks up operator() as a member of the type of an identifier expression. It gets that type by
 * resolving the identifier with a plain identifier reference and reading the declarator's type.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.query.Declarator;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class CPPCallOperatorReference extends CPPMemberReferenceBase<CPPIdExpression> {
    public CPPCallOperatorReference(@NotNull CPPIdExpression element) {
        super(element);
    }

    @Override
    protected CPPName getCPPName() {
        // The name looked up is always the function-call operator.
        return CPPName.fromOperator("()");
    }

    @Override
    protected PsiElement getTarget() {
        // The target is the identifier expression itself, and getType supplies its type.
        return myElement;
    }

    @Override
    protected CPPType getType() {
        PsiElement resolved;
        // The result is null when the identifier does not resolve to a declarator, for example
        // when it resolves to a non-declarator element.
        if ((resolved = new CPPIdReference(myElement).resolve()) instanceof Declarator)
            return ((Declarator)resolved).getTypeOfDeclarator();
        else
            return null;
    }
}
