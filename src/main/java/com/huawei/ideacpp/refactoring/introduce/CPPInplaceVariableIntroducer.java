/*
 * Runs in-place renaming of a newly introduced C++ variable, taking the editor and project from
 * the introduce operation and pointing the platform at the variable's identifier as the name to
 * edit, with its other occurrences passed along.
 */
package com.huawei.ideacpp.refactoring.introduce;

import com.huawei.ideacpp.psi.CPPIdentifier;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.introduce.inplace.InplaceVariableIntroducer;

import org.jetbrains.annotations.Nullable;

public class CPPInplaceVariableIntroducer extends InplaceVariableIntroducer<PsiElement> {
    public CPPInplaceVariableIntroducer(PsiNamedElement elementToRename,
                                        IntroduceOperation operation,
                                        PsiElement[] exprOccurrences) {
        super(elementToRename, operation.getEditor(), operation.getProject(), "Introduce variable",
                exprOccurrences, null);
    }

    @Nullable
    @Override
    protected PsiElement getNameIdentifier() {
        // Searches all descendants, not just direct children, and returns the first CPPIdentifier
        // found in tree order, or null if there is none.
        return PsiTreeUtil.findChildOfType(myElementToRename, CPPIdentifier.class);
    }
}
