/*
 * Stand-in for IntelliJ Platform's com.intellij.psi.formatter.WhiteSpaceFormattingStrategy (not in Debian's
 * 183 jars): which characters a language counts as whitespace.
 */
package com.intellij.psi.formatter;

import org.jetbrains.annotations.NotNull;

public interface WhiteSpaceFormattingStrategy {
    /** The offset of the first character in [start, end) that is not whitespace, or end when there is none. */
    int check(@NotNull CharSequence text, int start, int end);
}
