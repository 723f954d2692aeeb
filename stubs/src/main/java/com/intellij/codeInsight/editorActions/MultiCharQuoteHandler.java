/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.editorActions.MultiCharQuoteHandler (not in
 * Debian's 183 jars): a quote handler that chooses the text that closes a literal.
 */
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MultiCharQuoteHandler extends QuoteHandler {
    /** The closing text for the literal at the iterator, or null to insert none. */
    @Nullable
    CharSequence getClosingQuote(@NotNull HighlighterIterator iterator, int offset);

    default void insertClosingQuote(@NotNull Editor editor, int offset, PsiFile file,
                                    @NotNull CharSequence closingQuote) {
        editor.getDocument().insertString(offset, closingQuote);
    }
}
