/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.editorActions.SimpleTokenSetQuoteHandler (not in
 * Debian's 183 jars): a quote handler for languages whose string literals are single tokens of the given types.
 * The quote at a literal token's first character opens it, the one at its last character closes it.
 */
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public class SimpleTokenSetQuoteHandler implements QuoteHandler {
    protected final TokenSet myLiteralTokenSet;

    public SimpleTokenSetQuoteHandler(IElementType... literalTokens) {
        this(TokenSet.create(literalTokens));
    }

    public SimpleTokenSetQuoteHandler(TokenSet literalTokens) {
        myLiteralTokenSet = literalTokens;
    }

    @Override
    public boolean isClosingQuote(HighlighterIterator iterator, int offset) {
        return myLiteralTokenSet.contains(iterator.getTokenType())
            && iterator.getEnd() - iterator.getStart() > 1 && offset == iterator.getEnd() - 1;
    }

    @Override
    public boolean isOpeningQuote(HighlighterIterator iterator, int offset) {
        return myLiteralTokenSet.contains(iterator.getTokenType()) && offset == iterator.getStart();
    }

    /** True when the literal that starts at the offset does not end with the quote it starts with. */
    @Override
    public boolean hasNonClosedLiteral(Editor editor, HighlighterIterator iterator, int offset) {
        if (!myLiteralTokenSet.contains(iterator.getTokenType())) {
            return true;
        }
        CharSequence text = editor.getDocument().getCharsSequence();
        int start = iterator.getStart();
        int end = iterator.getEnd();
        return end - start < 2 || text.charAt(end - 1) != text.charAt(start) || text.charAt(end - 2) == '\\';
    }

    @Override
    public boolean isInsideLiteral(HighlighterIterator iterator) {
        return myLiteralTokenSet.contains(iterator.getTokenType());
    }
}
