/*
 * Preprocessor directive node backed by CPPPPDirectiveStub, so it can be represented by a stub
 * without its full AST. Its text and end-of-line elements may both be null.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.PPDirective;
import com.huawei.ideacpp.psi.stub.CPPPPDirectiveStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.Nullable;

public interface CPPPpDirective extends CPPPsiElement, PPDirective, StubBasedPsiElement<CPPPPDirectiveStub> {
    @Nullable
    PsiElement getPpText();

    @Nullable
    PsiElement getPpEol();

}
