/*
 * Stand-in for the IntelliJ Platform's com.intellij.refactoring.listeners.RefactoringEventData (not in Debian's 183
 * jars): what a refactoring event carries, here the elements it concerns.
 */
package com.intellij.refactoring.listeners;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class RefactoringEventData {
    private final List<PsiElement> myElements = new ArrayList<>();

    public void addElement(@NotNull PsiElement element) {
        myElements.add(element);
    }
}
