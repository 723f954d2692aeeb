/*
 * Stand-in for IntelliJ Platform's com.intellij.psi.formatter.FormatterUtil (not in Debian's 183 jars):
 * whitespace questions about AST nodes that formatters ask.
 */
package com.intellij.psi.formatter;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FormatterUtil {
    private FormatterUtil() {
    }

    /** The nearest previous sibling that is not a whitespace node, or null. */
    @Nullable
    public static ASTNode getPreviousNonWhitespaceSibling(@Nullable ASTNode node) {
        ASTNode previous = node == null ? null : node.getTreePrev();
        while (previous != null && isWhiteSpaceNode(previous)) {
            previous = previous.getTreePrev();
        }
        return previous;
    }

    /** Whether the node's text is only whitespace, by its language's whitespace strategy. */
    public static boolean containsWhiteSpacesOnly(@Nullable ASTNode node) {
        if (node == null) {
            return false;
        }
        if (isWhiteSpaceNode(node)) {
            return true;
        }
        WhiteSpaceFormattingStrategy strategy =
            WhiteSpaceFormattingStrategyFactory.getStrategy(node.getElementType().getLanguage());
        int length = node.getTextLength();
        return strategy.check(node.getChars(), 0, length) >= length;
    }

    private static boolean isWhiteSpaceNode(@NotNull ASTNode node) {
        return node.getElementType() == TokenType.WHITE_SPACE || node.getPsi() instanceof PsiWhiteSpace;
    }
}
