/*
 * Adds a helper on top of GeneratedParserUtilBase that grammar rules can call while parsing. It
 * reads the builder's original text backwards from the current token to find a line break in the
 * preceding whitespace.
 */
package com.huawei.ace.language.psi.impl;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import org.jetbrains.annotations.NotNull;

public class HmlParserUtil extends GeneratedParserUtilBase {
    // Walks back over the whitespace before the current token and reports whether it contains a line break.
    public static boolean isJustAfterNewLine(@NotNull PsiBuilder psiBuilder, int number) {
        if (psiBuilder == null) {
            $$$reportNull$$$0(0);
        }

        CharSequence s = psiBuilder.getOriginalText();
        int offset = psiBuilder.getCurrentOffset();

        // c starts as a space, so the first pass only steps back one place. The character at the
        // current offset itself is never examined. For "a\n  b" with the current offset at 'b'
        // (4), the loop reads the spaces at 3 and 2 and then the '\n' at 1, so it returns true.
        for(char c = ' '; Character.isWhitespace(c); c = s.charAt(offset)) {
            if (c == '\n') {
                return true;
            }

            --offset;
            // Reaching the start of the text without finding a newline counts as false. For
            // example, " b" at offset 1 reads the space at 0 and then stops here, and an offset of
            // 0 returns false at once.
            if (offset < 0) {
                return false;
            }
        }

        // Reached when a non-whitespace character comes before any newline, as in "a b" at 'b'.
        return false;
    }

    private static void $$$reportNull$$$0(int index) {
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "psiBuilder", "com/huawei/ace/language/psi/impl/HmlParserUtil", "isJustAfterNewLine");
        throw new IllegalArgumentException(message);
    }
}
