/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.lookup.LookupElement (not in Debian's 183 jars):
 * one item of a completion list, known by its lookup string(s).
 */
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.Set;

public abstract class LookupElement {
    /** The text that the prefix is matched against and that replaces it when the item is chosen. */
    @NotNull
    public abstract String getLookupString();

    @NotNull
    public Set<String> getAllLookupStrings() {
        return Collections.singleton(getLookupString());
    }

    @NotNull
    public Object getObject() {
        return this;
    }

    @Nullable
    public PsiElement getPsiElement() {
        Object object = getObject();
        return object instanceof PsiElement ? (PsiElement) object : null;
    }

    /** Called after the lookup string has been put into the document. */
    public void handleInsert(@NotNull InsertionContext context) {
    }

    @Override
    public String toString() {
        return getLookupString();
    }
}
