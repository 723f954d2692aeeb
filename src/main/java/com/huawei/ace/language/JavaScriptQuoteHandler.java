/*
 * Tells the editor which JavaScript tokens are string literals, for pairing typed quotes and
 * splitting strings. The constructor stores the literal set in the parent's myLiteralTokenSet,
 * which getStringTokenTypes returns.
 */
package com.huawei.ace.language;

import com.huawei.ace.language.psi.JavaScriptTypes;
import com.intellij.codeInsight.editorActions.JavaLikeQuoteHandler;
import com.intellij.codeInsight.editorActions.SimpleTokenSetQuoteHandler;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

/**
 * JavaScript quote handler
 */
public class JavaScriptQuoteHandler extends SimpleTokenSetQuoteHandler implements JavaLikeQuoteHandler {
    private final TokenSet myConcatenatableStrings;

    public JavaScriptQuoteHandler() {
        // BAD_CHARACTER counts as a literal too, so quote handling also covers characters the
        // lexer could not match.
        super(JavaScriptTypes.SSTRING, JavaScriptTypes.DSTRING, JavaScriptTypes.STRING_LITERAL,
            TokenType.BAD_CHARACTER);
        // Only STRING_LITERAL, not SSTRING or DSTRING, is offered for splitting and joining with
        // "+".
        myConcatenatableStrings = TokenSet.create(JavaScriptTypes.STRING_LITERAL);
    }

    @Override
    public TokenSet getConcatenatableStringTokenTypes() {
        return myConcatenatableStrings;
    }

    @Override
    public String getStringConcatenationOperatorRepresentation() {
        return "+";
    }

    @Override
    public TokenSet getStringTokenTypes() {
        return myLiteralTokenSet;
    }

    @Override
    public boolean isAppropriateElementTypeForLiteral(@NotNull IElementType tokenType) {
        // True when the token after the caret is whitespace, a comment, a string literal or
        // closing punctuation, the places where the editor may insert the closing quote.
        return tokenType == JavaScriptTypes.COMMENT || tokenType == TokenType.WHITE_SPACE
            || tokenType == JavaScriptTypes.SEMI_COLON || tokenType == JavaScriptTypes.COMMA
            || tokenType == JavaScriptTypes.CLOSE_PARENTHESIS || tokenType == JavaScriptTypes.CLOSING_BRACKET
            || tokenType == JavaScriptTypes.CLOSING_BRACE || tokenType == JavaScriptTypes.STRING_LITERAL;
    }

    @Override
    public boolean needParenthesesAroundConcatenation(PsiElement psiElement) {
        return false;
    }
}
