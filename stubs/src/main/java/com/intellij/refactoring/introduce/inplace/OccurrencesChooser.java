/*
 * Stand-in for the IntelliJ Platform's com.intellij.refactoring.introduce.inplace.OccurrencesChooser (not in
 * Debian's 183 jars): the host's pop-up asking whether to replace one occurrence or all. This stand-in has no
 * pop-up: it answers with the entry the pop-up would have selected, the first one (this occurrence only).
 */
package com.intellij.refactoring.introduce.inplace;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Pass;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public abstract class OccurrencesChooser<T> {
    public enum ReplaceChoice {
        NO, NO_WRITE, ALL
    }

    private final Editor myEditor;

    protected OccurrencesChooser(Editor editor) {
        myEditor = editor;
    }

    @NotNull
    public static OccurrencesChooser<PsiElement> simpleChooser(Editor editor) {
        return new OccurrencesChooser<PsiElement>(editor) {
        };
    }

    public void showChooser(T selectedOccurrence, @NotNull List<T> allOccurrences,
                            @NotNull Pass<ReplaceChoice> callback) {
        callback.pass(ReplaceChoice.NO);
    }
}
