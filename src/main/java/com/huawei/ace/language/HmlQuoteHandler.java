/*
 * Decides quote auto-pairing for HML by looking at the character just before a double or single
 * quote token: an equals sign marks an opening quote, and anything else marks a closing one.
 */
package com.huawei.ace.language;

import com.huawei.ace.language.psi.HmlTypes;
import com.intellij.codeInsight.editorActions.QuoteHandler;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;

public class HmlQuoteHandler implements QuoteHandler {

    @Override
    public boolean isClosingQuote(HighlighterIterator iterator, int offset) {
        if (iterator.getTokenType()== HmlTypes.DQUOTE || iterator.getTokenType()==HmlTypes.SQUOTE) {
            // Example: in a="x" the first quote follows '=' and is not closing, while the second
            // follows 'x' and is.
            int lastCharOffset = iterator.getStart() - 1;
            if(lastCharOffset >= 0) {
                Document document = iterator.getDocument();
                String lastChar = String.valueOf(document.getCharsSequence().charAt(lastCharOffset));
                return !lastChar.equals("=");
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean isOpeningQuote(HighlighterIterator iterator, int offset) {
        if (iterator.getTokenType() == HmlTypes.DQUOTE || iterator.getTokenType() == HmlTypes.SQUOTE) {
            int lastCharOffset = iterator.getStart() - 1;
            if(lastCharOffset >= 0) {
                Document document = iterator.getDocument();
                String lastChar = String.valueOf(document.getCharsSequence().charAt(lastCharOffset));
                // At offset zero this also returns true, so a quote at document start counts as
                // both opening and closing.
                return lastChar.equals("=");
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean hasNonClosedLiteral(Editor editor, HighlighterIterator iterator, int offset) {
        // Every literal is reported as unclosed, whatever the position.
        return true;
    }

    @Override
    public boolean isInsideLiteral(HighlighterIterator iterator) {
        return false;
    }
}
