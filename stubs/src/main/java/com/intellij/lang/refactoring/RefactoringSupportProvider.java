/*
 * Stand-in for the IntelliJ Platform's com.intellij.lang.refactoring.RefactoringSupportProvider (not in Debian's 183
 * jars): what refactorings a language offers. By default none; a language's provider overrides what it supports.
 */
package com.intellij.lang.refactoring;

import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringActionHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RefactoringSupportProvider {
    public boolean isAvailable(@NotNull PsiElement context) {
        return true;
    }

    public boolean isSafeDeleteAvailable(@NotNull PsiElement element) {
        return false;
    }

    public boolean isInplaceIntroduceAvailable(@NotNull PsiElement element, PsiElement context) {
        return false;
    }

    @Nullable
    public RefactoringActionHandler getIntroduceVariableHandler() {
        return null;
    }

    @Nullable
    public RefactoringActionHandler getExtractMethodHandler() {
        return null;
    }
}
