/*
 * Stand-in for IntelliJ Platform's com.intellij.psi.formatter.WhiteSpaceFormattingStrategyFactory (not in
 * Debian's 183 jars): the whitespace strategy of a language, the one registered as the extension
 * lang.whiteSpaceFormattingStrategy for it or else spaces, tabs and line breaks.
 */
package com.intellij.psi.formatter;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.extensions.Extensions;
import org.jetbrains.annotations.NotNull;

public final class WhiteSpaceFormattingStrategyFactory {
    private static final String EP_NAME = "com.intellij.lang.whiteSpaceFormattingStrategy";
    private static final WhiteSpaceFormattingStrategy DEFAULT = new StaticSymbolWhiteSpaceDefinitionStrategy(' ', '\t', '\n', '\r');
    private static final LanguageExtension<WhiteSpaceFormattingStrategy> STRATEGIES = new LanguageExtension<>(EP_NAME);

    private WhiteSpaceFormattingStrategyFactory() {
    }

    @NotNull
    public static WhiteSpaceFormattingStrategy getStrategy(@NotNull Language language) {
        if (Extensions.getRootArea().hasExtensionPoint(EP_NAME)) {
            WhiteSpaceFormattingStrategy strategy = STRATEGIES.forLanguage(language);
            if (strategy != null) {
                return strategy;
            }
        }
        return DEFAULT;
    }
}
