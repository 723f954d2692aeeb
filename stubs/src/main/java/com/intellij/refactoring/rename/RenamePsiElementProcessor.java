/*
 * Stand-in for the IntelliJ Platform's com.intellij.refactoring.rename.RenamePsiElementProcessor (not in Debian's
 * 183 jars): how one kind of element is renamed. The default finds the element's references with the real
 * ReferencesSearch, points each usage's reference at the new name and renames the element itself.
 */
package com.intellij.refactoring.rename;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public abstract class RenamePsiElementProcessor {
    public abstract boolean canProcessElement(@NotNull PsiElement element);

    @NotNull
    public Collection<PsiReference> findReferences(@NotNull PsiElement element, @NotNull SearchScope searchScope,
                                                   boolean searchInCommentsAndStrings) {
        return new ArrayList<>(ReferencesSearch.search(element, searchScope).findAll());
    }

    /** Adds to allRenames the other elements that take a name with this one; none by default. */
    public void prepareRenaming(@NotNull PsiElement element, @NotNull String newName,
                                @NotNull Map<PsiElement, String> allRenames) {
    }

    public void renameElement(@NotNull PsiElement element, @NotNull String newName, @NotNull UsageInfo[] usages,
                              @Nullable RefactoringElementListener listener) throws IncorrectOperationException {
        for (UsageInfo usage : usages) {
            PsiReference reference = usage.getReference();
            if (reference != null) {
                reference.handleElementRename(newName);
            }
        }
        if (!(element instanceof PsiNamedElement)) {
            throw new IncorrectOperationException("Cannot rename " + element);
        }
        ((PsiNamedElement) element).setName(newName);
        if (listener != null) {
            listener.elementRenamed(element);
        }
    }
}
