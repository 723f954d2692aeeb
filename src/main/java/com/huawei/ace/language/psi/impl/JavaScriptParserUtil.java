package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptTypes;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class JavaScriptParserUtil extends GeneratedParserUtilBase {

    // This is checking if the current token is just after a new line (line break is in [NO LINE TERMINATOR HERE])
    public static boolean isJustAfterNewLine(@NotNull PsiBuilder psiBuilder, int number) {
        CharSequence text = psiBuilder.getOriginalText();
        int pos = psiBuilder.getCurrentOffset();

        // Scans backwards from the current token through whitespace only. The seed ' ' makes the
        // body run once before any character is read, so the first character examined is the one
        // just before the token.
        for (char c = ' '; Character.isWhitespace(c); c = text.charAt(pos)) {
            if (c == '\n') return true;
            // Reaching the start of the text through whitespace alone also counts as after a new
            // line.
            if (--pos < 0) return true;
        }
        return false;
    }

    // This is checking if the next token is a closing brace
    public static boolean isJustBeforeBlockEnd(@NotNull PsiBuilder psiBuilder, int number) {
        IElementType nextToken = psiBuilder.getTokenType();
        // A null token type means the end of input, and that yields false rather than true.
        return nextToken != null && nextToken.equals(JavaScriptTypes.CLOSING_BRACE);
    }
}
