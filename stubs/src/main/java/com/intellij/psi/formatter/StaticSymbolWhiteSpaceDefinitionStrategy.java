/*
 * Stand-in for IntelliJ Platform's com.intellij.psi.formatter.StaticSymbolWhiteSpaceDefinitionStrategy (not in
 * Debian's 183 jars): whitespace as a fixed set of characters.
 */
package com.intellij.psi.formatter;

import org.jetbrains.annotations.NotNull;

public class StaticSymbolWhiteSpaceDefinitionStrategy implements WhiteSpaceFormattingStrategy {
    private final String symbols;

    public StaticSymbolWhiteSpaceDefinitionStrategy(char... symbols) {
        this.symbols = new String(symbols);
    }

    @Override
    public int check(@NotNull CharSequence text, int start, int end) {
        for (int i = start; i < end; i++) {
            if (symbols.indexOf(text.charAt(i)) < 0) {
                return i;
            }
        }
        return end;
    }
}
