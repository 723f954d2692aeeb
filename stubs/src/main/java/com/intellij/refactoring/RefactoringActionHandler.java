/*
 * Stand-in for the IntelliJ Platform's com.intellij.refactoring.RefactoringActionHandler (not in Debian's 183 jars):
 * what a refactoring action does, in an editor or on chosen elements.
 */
package com.intellij.refactoring;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public interface RefactoringActionHandler {
    void invoke(@NotNull Project project, Editor editor, PsiFile file, DataContext dataContext);

    void invoke(@NotNull Project project, @NotNull PsiElement[] elements, DataContext dataContext);
}
