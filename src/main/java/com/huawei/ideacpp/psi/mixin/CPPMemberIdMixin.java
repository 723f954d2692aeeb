/*
 * Makes a member-id node a named element: getName returns its whole source text, getCPPName builds
 * a CPPName from all of its child elements, and renaming is refused.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPMemberId;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPMemberIdMixin extends ASTWrapperPsiElement implements CPPMemberId, CPPNamedElement, PsiNamedElement {
    public CPPMemberIdMixin(@NotNull final ASTNode node) {
        super(node);
    }

    @Nullable
    @Override
    public CPPName getCPPName() {
        return CPPName.fromElements(getChildren());
    }

    @Override
    public String getName() { return getText(); }

    @Override
    public PsiElement setName(@NotNull final String name) throws IncorrectOperationException {
        throw new IncorrectOperationException();
    }
}
