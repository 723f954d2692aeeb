/*
 * Treats the member side of an arrow expression as a member reference through a pointer, using the
 * shared member-reference base. On rename, it writes the new name into the member identifier when
 * one exists.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.CPPArrowExpression;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class CPPArrowReference extends CPPMemberReferenceBase<CPPArrowExpression> {
    public CPPArrowReference(@NotNull CPPArrowExpression element) {
        super(element);
    }

    @Override
    protected final boolean isPointerAccess() {
        // An arrow always accesses a member through a pointer operand, so this always returns
        // true.
        return true;
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
        CPPIdentifier id;
        // Without an identifier, the rename does nothing and returns the element unchanged,
        // whereas the arrow call reference throws in this case.
        if ((id = myElement.getMemberId().getIdentifier()) != null)
            id.setName(newElementName);

        return myElement;
    }
}
