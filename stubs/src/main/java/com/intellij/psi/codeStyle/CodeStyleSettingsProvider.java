/*
 * Stand-in for IntelliJ Platform's com.intellij.psi.codeStyle.CodeStyleSettingsProvider (not in Debian's 183
 * jars): registered as the extension codeStyleSettingsProvider; supplies a language's custom settings and its
 * settings page.
 */
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CodeStyleSettingsProvider {
    /** The custom settings this provider adds to a container, or null. */
    @Nullable
    public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) {
        return null;
    }

    /** The title of the settings page; null means the language's name. */
    @Nullable
    public String getConfigurableDisplayName() {
        Language language = getLanguage();
        return language == null ? null : language.getDisplayName();
    }

    @Nullable
    public Language getLanguage() {
        return null;
    }

    /** The settings page, editing modelSettings, a copy of the stored settings. */
    @NotNull
    public abstract CodeStyleConfigurable createConfigurable(@NotNull CodeStyleSettings settings,
                                                             @NotNull CodeStyleSettings modelSettings);
}
