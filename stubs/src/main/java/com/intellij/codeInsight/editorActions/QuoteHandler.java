/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.editorActions.QuoteHandler (not in Debian's 183
 * jars): tells the editor, from the highlighter's tokens, whether a typed quote opens or closes a literal.
 */
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;

public interface QuoteHandler {
    boolean isClosingQuote(HighlighterIterator iterator, int offset);

    boolean isOpeningQuote(HighlighterIterator iterator, int offset);

    boolean hasNonClosedLiteral(Editor editor, HighlighterIterator iterator, int offset);

    boolean isInsideLiteral(HighlighterIterator iterator);
}
