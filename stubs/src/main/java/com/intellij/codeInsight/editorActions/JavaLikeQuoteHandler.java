/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.editorActions.JavaLikeQuoteHandler (not in
 * Debian's 183 jars): a quote handler that also says how a string literal split by Enter is joined again.
 */
package com.intellij.codeInsight.editorActions;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

public interface JavaLikeQuoteHandler extends QuoteHandler {
    TokenSet getConcatenatableStringTokenTypes();

    String getStringConcatenationOperatorRepresentation();

    TokenSet getStringTokenTypes();

    boolean isAppropriateElementTypeForLiteral(@NotNull IElementType tokenType);

    boolean needParenthesesAroundConcatenation(PsiElement element);
}
