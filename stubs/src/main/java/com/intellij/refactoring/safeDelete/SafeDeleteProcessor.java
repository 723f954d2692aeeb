/*
 * Stand-in for the IntelliJ Platform's com.intellij.refactoring.safeDelete.SafeDeleteProcessor (not in Debian's 183
 * jars): the helpers a language's safe-delete delegate calls. Usages are found with the real ReferencesSearch.
 */
package com.intellij.refactoring.safeDelete;

import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usageView.UsageInfo;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class SafeDeleteProcessor {
    private SafeDeleteProcessor() {
    }

    /** Adds to usages each reference to element that is not itself inside an element being deleted. */
    public static void findGenericElementUsages(@NotNull PsiElement element, @NotNull List<UsageInfo> usages,
                                                @NotNull PsiElement[] allElementsToDelete) {
        Condition<PsiElement> insideDeleted = getDefaultInsideDeletedCondition(allElementsToDelete);
        for (PsiReference reference : ReferencesSearch.search(element).findAll()) {
            if (!insideDeleted.value(reference.getElement())) {
                usages.add(new UsageInfo(reference));
            }
        }
    }

    /** True for an element inside (or equal to) one of the elements being deleted. */
    @NotNull
    public static Condition<PsiElement> getDefaultInsideDeletedCondition(@NotNull PsiElement[] elementsToDelete) {
        return usage -> {
            for (PsiElement deleted : elementsToDelete) {
                if (PsiTreeUtil.isAncestor(deleted, usage, false)) {
                    return true;
                }
            }
            return false;
        };
    }
}
