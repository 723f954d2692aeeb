/*
 * Drives quote auto-pairing in the CSS editor. STRING and BAD_CHARACTER tokens are treated as
 * quote-bearing. getClosingQuote picks the character to close with, and insertClosingQuote writes
 * it and then hands the typed character to the JSON editor's paired-brace handling.
 */
package com.huawei.ace.language;

import com.huawei.ace.language.psi.CssTypes;
import com.intellij.codeInsight.editorActions.MultiCharQuoteHandler;
import com.intellij.codeInsight.editorActions.SimpleTokenSetQuoteHandler;
import com.intellij.json.editor.JsonTypedHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Quote Handler for CSS
 */
public class CssQuoteHandler extends SimpleTokenSetQuoteHandler implements MultiCharQuoteHandler {
    public CssQuoteHandler() {
        // BAD_CHARACTER is included so that a quote which has not yet formed a complete string
        // token still counts.
        super(CssTypes.STRING, TokenType.BAD_CHARACTER);
    }

    @Nullable
    @Override
    public CharSequence getClosingQuote(@NotNull HighlighterIterator iterator, int offset) {
        // The closing quote echoes the quote just typed, the character before the typed offset. For
        // example, a quote typed at 9 leaves the offset at 10 and yields the character at 9.
        int idx = offset - 1;
        if (idx >= 0) {
            final CharSequence charSeq = iterator.getDocument().getCharsSequence();
            return String.valueOf(charSeq.charAt(idx));
        }
        return "\"";
    }

    @Override
    public void insertClosingQuote(@NotNull Editor editor, int offset, PsiFile file, @NotNull CharSequence closingQuote) {
        // The quote is inserted first, so the JSON handler sees the document with the closing
        // quote already in place.
        editor.getDocument().insertString(offset, closingQuote);
        JsonTypedHandler.processPairedBracesComma(closingQuote.charAt(0), editor, file);
    }
}
