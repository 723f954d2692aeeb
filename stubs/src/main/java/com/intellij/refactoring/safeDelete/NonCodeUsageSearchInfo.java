/*
 * Stand-in for the IntelliJ Platform's com.intellij.refactoring.safeDelete.NonCodeUsageSearchInfo (not in Debian's
 * 183 jars): what the host's search for usages in comments and text needs: the element to search for and which
 * places are inside the deleted elements.
 */
package com.intellij.refactoring.safeDelete;

import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;

public class NonCodeUsageSearchInfo {
    private final Condition<PsiElement> myInsideDeletedCondition;
    private final PsiElement myElementToSearch;

    public NonCodeUsageSearchInfo(Condition<PsiElement> insideDeletedCondition, PsiElement elementToSearch) {
        myInsideDeletedCondition = insideDeletedCondition;
        myElementToSearch = elementToSearch;
    }

    public Condition<PsiElement> getInsideDeletedCondition() {
        return myInsideDeletedCondition;
    }

    public PsiElement getElementToSearch() {
        return myElementToSearch;
    }
}
