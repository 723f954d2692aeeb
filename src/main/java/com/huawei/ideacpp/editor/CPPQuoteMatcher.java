/*
 * Decides how typed quotes pair: quote, apostrophe and open-quote-paren tokens count as quotes. A
 * quote is treated as closing when the token just before it is string text, char text or an escape
 * sequence. Otherwise it is treated as opening.
 */
package com.huawei.ideacpp.editor;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.intellij.codeInsight.editorActions.SimpleTokenSetQuoteHandler;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public class CPPQuoteMatcher extends SimpleTokenSetQuoteHandler {
    private TokenSet closingQuoteTokens;

    public CPPQuoteMatcher() {
        super(TokenSet.create(
                CPPElementTypes.quoteToken,
                CPPElementTypes.apostropheToken,
                CPPElementTypes.openQuoteParenToken
        ));
        closingQuoteTokens = TokenSet.create(
                CPPElementTypes.escapeSequenceToken,
                CPPElementTypes.stringTextToken,
                CPPElementTypes.charTextToken
        );
    }

    @Override
    public boolean isClosingQuote(HighlighterIterator iterator, int offset) {
        // Steps back one token to inspect the preceding one, then advances to restore the iterator
        // for the caller. If nothing precedes, the quote is opening. Example: in "abc" the last
        // quote follows string text and is therefore closing.
        iterator.retreat();
        if (iterator.atEnd()) {
            iterator.advance();
            return false;
        }
        IElementType tokenType = iterator.getTokenType();
        iterator.advance();
        return closingQuoteTokens.contains(tokenType);
    }

    @Override
    public boolean isOpeningQuote(HighlighterIterator iterator, int offset) {
        // Exact complement, so each quote token is judged either opening or closing, never both.
        return !isClosingQuote(iterator, offset);
    }
}
