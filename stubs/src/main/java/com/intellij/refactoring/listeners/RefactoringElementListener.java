/*
 * Stand-in for the IntelliJ Platform's com.intellij.refactoring.listeners.RefactoringElementListener (not in
 * Debian's 183 jars): told when a refactoring has moved or renamed an element.
 */
package com.intellij.refactoring.listeners;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface RefactoringElementListener {
    void elementMoved(@NotNull PsiElement newElement);

    void elementRenamed(@NotNull PsiElement newElement);
}
