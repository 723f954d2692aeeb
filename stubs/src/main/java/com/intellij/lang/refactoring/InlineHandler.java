/*
 * Stand-in for the IntelliJ Platform interface com.intellij.lang.refactoring.InlineHandler (extension "inlineHandler"):
 * a language's inline refactoring. The host asks prepareInlineElement for the settings, then an Inliner replaces each
 * usage, then removeDefinition drops the inlined declaration unless only one reference was inlined.
 */
package com.intellij.lang.refactoring;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.containers.MultiMap;

public interface InlineHandler {
    /** The user's choice for one inline run. */
    interface Settings {
        /** Settings that say the element can't be inlined. */
        Settings CANNOT_INLINE_SETTINGS = () -> false;

        boolean isOnlyOneReferenceToInline();
    }

    /** Replaces the usages of one inlined element. */
    interface Inliner {
        MultiMap<PsiElement, String> getConflicts(PsiReference reference, PsiElement referenced);

        void inlineUsage(UsageInfo usage, PsiElement referenced);
    }

    Settings prepareInlineElement(PsiElement element, Editor editor, boolean invokedOnReference);

    void removeDefinition(PsiElement element, Settings settings);

    Inliner createInliner(PsiElement element, Settings settings);
}
