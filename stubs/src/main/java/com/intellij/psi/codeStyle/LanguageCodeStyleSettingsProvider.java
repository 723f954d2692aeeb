/*
 * Stand-in for IntelliJ Platform's com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider (not in
 * Debian's 183 jars): registered as the extension langCodeStyleSettingsProvider; names the options of the
 * language's settings page and the code sample it previews.
 */
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LanguageCodeStyleSettingsProvider {
    /** The tabs of a language's settings page. */
    public enum SettingsType {
        BLANK_LINES_SETTINGS, SPACING_SETTINGS, WRAPPING_AND_BRACES_SETTINGS, INDENT_SETTINGS, COMMENTER_SETTINGS,
        LANGUAGE_SPECIFIC
    }

    @NotNull
    public abstract Language getLanguage();

    /** The code the page previews for a tab. */
    @Nullable
    public abstract String getCodeSample(@NotNull SettingsType settingsType);

    /** Shows the options of a tab through the consumer; shows none unless overridden. */
    public void customizeSettings(@NotNull CodeStyleSettingsCustomizable consumer, @NotNull SettingsType settingsType) {
    }
}
