/*
 * Stand-in for the IntelliJ Platform's com.intellij.refactoring.safeDelete.SafeDeleteProcessorDelegateBase (not in
 * Debian's 183 jars): a language's part of the host's safe delete, which the host calls.
 */
package com.intellij.refactoring.safeDelete;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;

/**
 * Holds only abstract methods, so a subclass must answer each: which elements it handles, their
 * usages, extra elements to delete, conflicts, and the search-in-comments and text-occurrence
 * flags.
 */
public abstract class SafeDeleteProcessorDelegateBase {
    public abstract boolean handlesElement(PsiElement element);

    @Nullable
    public abstract Collection<? extends PsiElement> getElementsToSearch(@NotNull PsiElement element,
                                                                         @Nullable Module module,
                                                                         @NotNull Collection<PsiElement> allElementsToDelete);

    @Nullable
    public abstract NonCodeUsageSearchInfo findUsages(@NotNull PsiElement element,
                                                      @NotNull PsiElement[] allElementsToDelete,
                                                      @NotNull List<UsageInfo> result);

    @Nullable
    public abstract Collection<PsiElement> getAdditionalElementsToDelete(@NotNull PsiElement element,
                                                                         @NotNull Collection<PsiElement> allElementsToDelete,
                                                                         boolean askUser);

    @Nullable
    public abstract Collection<String> findConflicts(@NotNull PsiElement element,
                                                     @NotNull PsiElement[] allElementsToDelete);

    @Nullable
    public abstract UsageInfo[] preprocessUsages(Project project, UsageInfo[] usages);

    public abstract void prepareForDeletion(PsiElement element) throws IncorrectOperationException;

    public abstract boolean isToSearchInComments(PsiElement element);

    public abstract void setToSearchInComments(PsiElement element, boolean enabled);

    public abstract boolean isToSearchForTextOccurrences(PsiElement element);

    public abstract void setToSearchForTextOccurrences(PsiElement element, boolean enabled);
}
